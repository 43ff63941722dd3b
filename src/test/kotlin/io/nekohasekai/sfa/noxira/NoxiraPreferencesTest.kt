/*
 * Exercises NoxiraPreferences against Robolectric's SharedPreferences file "noxira". It covers
 * defaults from an empty store, a full save and reload through a second instance, and fallback to
 * defaults when stored JSON cannot be used. It also checks which AppSettings changes
 * requiresTunnelRestart reports. store writes raw strings under the "settings" and "servers" keys,
 * so tests can plant values that the class itself would never write.
 */
package io.nekohasekai.sfa.noxira

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoxiraPreferencesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = NoxiraPreferences(context)
    /**
     * commit writes synchronously, so the planted value is in place before the next load call.
     */
    private fun store(key: String, value: String) =
        context.getSharedPreferences("noxira", Context.MODE_PRIVATE).edit().putString(key, value).commit()

    @Test
    fun emptyStoreGivesDefaults() {
        assertNull(prefs.loadToken())
        assertEquals(AppSettings(), prefs.loadSettings())
        assertNull(prefs.loadSelectedServerId())
        assertEquals(emptyList<ServerNode>(), prefs.loadServers())
    }

    @Test
    fun valuesSurviveARoundTrip() {
        // The package set is built in one order; set equality means the reloaded order does not
        // matter.
        val settings = AppSettings(autoConnect = true, refreshOnLaunch = false, notifications = false, cellular = false,
            dnsProvider = DnsProvider.GOOGLE, routingMode = RoutingMode.SELECTED, bypassRules = "a.example.com",
            tunnelRules = "b.example.com\n10.0.0.0/8", appRoutingEnabled = true, vpnAppPackages = setOf("org.b", "com.a"))
        // The second node has an empty country code and a hostname rather than an IP, so both
        // shapes must survive serialization.
        val servers = listOf(
            ServerNode("1", "DE · Франкфурт", "DE", "DE", "127.0.0.1", "VLESS", "vless://u@127.0.0.1:443#DE"),
            ServerNode("2", "Auto", "Автовыбор", "", "h.example.com", "TROJAN", "trojan://p@h.example.com:443"),
        )
        prefs.saveSettings(settings)
        prefs.saveServers(servers)
        prefs.saveSelectedServerId("2")
        prefs.saveToken("tok")
        // A second instance reads back what the first wrote, so the round trip goes through
        // storage rather than any in-memory state of prefs.
        val reopened = NoxiraPreferences(context)
        assertEquals(settings, reopened.loadSettings())
        assertEquals(servers, reopened.loadServers())
        assertEquals("2", reopened.loadSelectedServerId())
        assertEquals("tok", reopened.loadToken())
        // A token cleared through one instance is gone when read through the other.
        reopened.clearToken()
        assertNull(prefs.loadToken())
        // Saving a token of only spaces reads back as null, the same as no token.
        prefs.saveToken("  ")
        assertNull(prefs.loadToken())
    }

    @Test
    fun unreadableValuesGiveDefaultsAndMissingFieldsTheirOwn() {
        // Malformed JSON, an unknown dnsProvider, or an unknown routingMode each reset the whole
        // settings object to defaults. Valid fields in the same JSON, such as autoConnect true,
        // are discarded too.
        listOf("{not json", """{"dnsProvider":"QUAD9","autoConnect":true}""", """{"routingMode":"NONE","cellular":false}""").forEach {
            store("settings", it)
            assertEquals(it, AppSettings(), prefs.loadSettings())
        }
        // Fields missing from otherwise valid JSON take their own defaults, while the fields
        // present are kept.
        store("settings", """{"autoConnect":true,"dnsProvider":"SYSTEM"}""")
        assertEquals(AppSettings(autoConnect = true, dnsProvider = DnsProvider.SYSTEM), prefs.loadSettings())
        // Non-JSON text, or a server entry lacking most fields, gives an empty list rather than
        // partial nodes.
        listOf("garbage", """[{"id":"1","name":"x"}]""").forEach {
            store("servers", it)
            assertEquals(it, emptyList<ServerNode>(), prefs.loadServers())
        }
    }

    @Test
    fun onlyTunnelConfigChangesRequireRestart() {
        val base = AppSettings()
        // Changes to DNS, routing mode, either rule list, app routing or the package set must all
        // report that the tunnel needs a restart.
        listOf(
            base.copy(dnsProvider = DnsProvider.SYSTEM), base.copy(routingMode = RoutingMode.SELECTED),
            base.copy(bypassRules = "a.example.com"), base.copy(tunnelRules = "a.example.com"),
            base.copy(appRoutingEnabled = true), base.copy(vpnAppPackages = setOf("com.a")),
        ).forEach { assertTrue(it.toString(), base.requiresTunnelRestart(it)) }
        // An unchanged copy and the launch, notification, auto-connect and cellular switches must
        // not require a restart.
        listOf(
            base, base.copy(autoConnect = true), base.copy(refreshOnLaunch = false),
            base.copy(notifications = false), base.copy(cellular = false),
        ).forEach { assertFalse(it.toString(), base.requiresTunnelRestart(it)) }
    }
}
