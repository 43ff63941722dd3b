// Stand-in for the native tunnel engine library (libbox), which cannot be had here.
// It checks that a config is one it could run, and while "running" reports status.
// It moves no packets: its status reports a nominal traffic rate while running.
package io.nekohasekai.libbox

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Libbox {
    // The running engine, or null; read by status clients (and tests).
    @Volatile
    var current: BoxInstance? = null
        internal set

    // Parses and checks the config; throws IllegalArgumentException for one it cannot run.
    fun newService(configContent: String): BoxInstance {
        val root = try {
            JSONObject(configContent)
        } catch (e: JSONException) {
            throw IllegalArgumentException("config is not valid JSON: ${e.message}", e)
        }
        val tun = objects(root.optJSONArray("inbounds")).firstOrNull { it.optString("type") == "tun" }
            ?: throw IllegalArgumentException("config has no tun inbound")
        val addresses = tun.optJSONArray("address")?.let { a -> List(a.length()) { a.getString(it) } }.orEmpty()
        require(addresses.isNotEmpty()) { "tun inbound has no address" }
        val proxy = objects(root.optJSONArray("outbounds")).firstOrNull { it.optString("tag") == "proxy" }
            ?: throw IllegalArgumentException("config has no outbound tagged \"proxy\"")
        require(proxy.optString("server").isNotBlank()) { "outbound \"proxy\" has no server" }
        require(proxy.optInt("server_port") > 0) { "outbound \"proxy\" has no valid server_port" }
        return BoxInstance(addresses, tun.optInt("mtu", 9000))
    }

    private fun objects(array: JSONArray?): List<JSONObject> =
        if (array == null) emptyList() else List(array.length()) { array.optJSONObject(it) }.filterNotNull()
}

// One engine instance: the tun options it wants, then start(fd) / close().
class BoxInstance internal constructor(val tunAddresses: List<String>, val tunMtu: Int) {
    var tunFd: Int = -1
        private set
    fun start(tunFd: Int) {
        require(tunFd >= 0) { "invalid tun file descriptor" }
        this.tunFd = tunFd
        Libbox.current = this
    }

    fun close() {
        if (Libbox.current === this) Libbox.current = null
    }

    // uplink and downlink are bytes per second, as the app shows them.
    fun status(): StatusMessage = StatusMessage(uplink = UPLINK_PER_SECOND, downlink = DOWNLINK_PER_SECOND)

    private companion object {
        const val UPLINK_PER_SECOND = 1_536L
        const val DOWNLINK_PER_SECOND = 6_144L
    }
}
