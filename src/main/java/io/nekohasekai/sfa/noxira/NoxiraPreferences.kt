package io.nekohasekai.sfa.noxira

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the session token, the settings, the selected server id and the last server list in the
 * app's SharedPreferences. A missing or unreadable value gives its default.
 */
class NoxiraPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("noxira", Context.MODE_PRIVATE)

    fun loadToken(): String? = prefs.getString("token", null)?.takeIf { it.isNotBlank() }

    fun saveToken(token: String) = prefs.edit().putString("token", token).commit()

    fun clearToken() = prefs.edit().remove("token").commit()

    fun loadSettings(): AppSettings = runCatching {
        val json = JSONObject(prefs.getString("settings", null) ?: return AppSettings())
        val packages = json.optJSONArray("vpnAppPackages") ?: JSONArray()
        val defaults = AppSettings()
        AppSettings(
            autoConnect = json.optBoolean("autoConnect", defaults.autoConnect),
            refreshOnLaunch = json.optBoolean("refreshOnLaunch", defaults.refreshOnLaunch),
            notifications = json.optBoolean("notifications", defaults.notifications),
            cellular = json.optBoolean("cellular", defaults.cellular),
            dnsProvider = DnsProvider.valueOf(json.optString("dnsProvider", defaults.dnsProvider.name)),
            routingMode = RoutingMode.valueOf(json.optString("routingMode", defaults.routingMode.name)),
            bypassRules = json.optString("bypassRules"),
            tunnelRules = json.optString("tunnelRules"),
            appRoutingEnabled = json.optBoolean("appRoutingEnabled", defaults.appRoutingEnabled),
            vpnAppPackages = List(packages.length()) { packages.getString(it) }.toSet(),
        )
    }.getOrDefault(AppSettings())

    fun saveSettings(settings: AppSettings) = prefs.edit().putString(
        "settings",
        JSONObject()
            .put("autoConnect", settings.autoConnect)
            .put("refreshOnLaunch", settings.refreshOnLaunch)
            .put("notifications", settings.notifications)
            .put("cellular", settings.cellular)
            .put("dnsProvider", settings.dnsProvider.name)
            .put("routingMode", settings.routingMode.name)
            .put("bypassRules", settings.bypassRules)
            .put("tunnelRules", settings.tunnelRules)
            .put("appRoutingEnabled", settings.appRoutingEnabled)
            .put("vpnAppPackages", JSONArray(settings.vpnAppPackages.sorted()))
            .toString()
    ).commit()

    fun loadSelectedServerId(): String? = prefs.getString("selectedServerId", null)

    fun saveSelectedServerId(id: String) = prefs.edit().putString("selectedServerId", id).commit()

    fun loadServers(): List<ServerNode> = runCatching {
        val array = JSONArray(prefs.getString("servers", null) ?: return emptyList())
        List(array.length()) {
            val node = array.getJSONObject(it)
            ServerNode(
                id = node.getString("id"),
                name = node.getString("name"),
                publicName = node.getString("publicName"),
                countryCode = node.getString("countryCode"),
                server = node.getString("server"),
                protocol = node.getString("protocol"),
                rawLink = node.getString("rawLink"),
            )
        }
    }.getOrDefault(emptyList())

    fun saveServers(servers: List<ServerNode>) = prefs.edit().putString(
        "servers",
        JSONArray(servers.map {
            JSONObject()
                .put("id", it.id)
                .put("name", it.name)
                .put("publicName", it.publicName)
                .put("countryCode", it.countryCode)
                .put("server", it.server)
                .put("protocol", it.protocol)
                .put("rawLink", it.rawLink)
        }).toString()
    ).commit()
}
