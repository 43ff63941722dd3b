/*
 * Builds complete configs with NoxiraConfigBuilder for one fixed trojan node and checks how
 * AppSettings shape route rules, DNS and the tun inbound. Helpers turn the route rules after the
 * first two into compact "key=values->outbound" strings, so one assertion covers both rule order
 * and targets. The cases cover the default all-traffic mode with bypass rules, selected mode with
 * tunnel rules, per-app routing and system DNS. Settings that leave nothing to route through the
 * tunnel must throw IllegalArgumentException with a user-facing message.
 */
package io.nekohasekai.sfa.noxira

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoxiraConfigBuilderTest {
    /**
     * This link is what the builder turns into the first outbound, which the tests expect to have
     * type trojan and tag proxy.
     */
    private val node = ServerNode("id", "DE", "DE", "DE", "127.0.0.1", "TROJAN",
        "trojan://secret@127.0.0.1:443?security=tls&sni=example.com#DE")

    /**
     * The builder returns a string; parsing it back with JSONObject also proves the output is
     * valid JSON.
     */
    private fun build(settings: AppSettings) = JSONObject(NoxiraConfigBuilder(SubscriptionRepository()).build(node, settings))
    private fun JSONArray.objects() = List(length()) { getJSONObject(it) }
    private fun JSONArray.strings() = List(length()) { getString(it) }
    private fun JSONObject.rules() = getJSONObject("route").getJSONArray("rules").objects()
    /**
     * Only the first inbound is read, so the tests assume the tun inbound is listed first.
     */
    private fun JSONObject.strictRoute() = getJSONArray("inbounds").getJSONObject(0).getBoolean("strict_route")
    /**
     * singleOrNull gives null both when the tag is absent and when it appears twice, so the !! at
     * each use also fails on duplicates.
     */
    private fun JSONObject.dnsServer(tag: String) = getJSONObject("dns").getJSONArray("servers").objects().singleOrNull { it.getString("tag") == tag }

    // Each route rule as "<key>=<values>-><outbound>", which keeps order and targets visible.
    private fun JSONObject.routeSummary() = rules().drop(2).map { r ->
        val key = listOf("domain", "ip_cidr", "package_name", "ip_is_private").first(r::has)
        "$key=${r.optJSONArray(key)?.strings() ?: r.get(key)}->${r.getString("outbound")}"
    }

    @Test
    fun allModeProxiesEverythingExceptBypassRules() {
        // The input mixes case, a "*." wildcard, an empty line, a space-padded duplicate and two
        // CIDRs. The expected output is lower-cased, has "*." stripped, drops the empty line and
        // the duplicate, and splits domains and CIDRs into separate rules ahead of the private-IP
        // bypass.
        val json = build(AppSettings(bypassRules = "Example.COM\n*.Sub.Example.org\n\n example.com \n10.0.0.0/8\n2001:db8::/32"))
        assertEquals("proxy", json.getJSONObject("route").getString("final"))
        // strict_route is on only in all mode; the selected-mode and app-routing tests expect
        // false.
        assertEquals(true, json.strictRoute())
        assertEquals(listOf("proxy", "direct"), json.getJSONArray("outbounds").objects().map { it.getString("tag") })
        assertEquals("trojan", json.getJSONArray("outbounds").getJSONObject(0).getString("type"))
        assertEquals(listOf(
            "domain=[example.com, sub.example.org]->direct",
            "ip_cidr=[10.0.0.0/8, 2001:db8::/32]->direct",
            "ip_is_private=true->direct",
        ), json.routeSummary())
        val domainRule = json.rules()[2]
        // Each bypass domain also gets a leading-dot suffix so subdomains match too, e.g.
        // example.com gives .example.com.
        assertEquals(listOf(".example.com", ".sub.example.org"), domainRule.getJSONArray("domain_suffix").strings())
        val dns = json.getJSONObject("dns")
        assertEquals("dns-remote", dns.getString("final"))
        assertEquals("1.1.1.1", json.dnsServer("dns-remote")!!.getString("server"))
        val dnsRule = dns.getJSONArray("rules").getJSONObject(0)
        assertEquals(listOf("example.com", "sub.example.org", "dns-local"),
            dnsRule.getJSONArray("domain").strings() + dnsRule.getString("server"))
    }

    @Test
    fun selectedModeProxiesOnlyTunnelRules() {
        // bypassRules is filled in only to prove that selected mode leaves it out of the config
        // entirely.
        val json = build(AppSettings(routingMode = RoutingMode.SELECTED, dnsProvider = DnsProvider.GOOGLE,
            tunnelRules = "Chat.Example.com\n203.0.113.0/24", bypassRules = "ignored.example.com"))
        assertEquals("direct", json.getJSONObject("route").getString("final"))
        assertEquals(false, json.strictRoute())
        // In selected mode the private-IP rule comes first and tunnel domains and CIDRs go to
        // proxy, with direct as the final outbound.
        assertEquals(listOf(
            "ip_is_private=true->direct",
            "domain=[chat.example.com]->proxy",
            "ip_cidr=[203.0.113.0/24]->proxy",
        ), json.routeSummary())
        assertFalse(json.toString().contains("ignored"))
        val dns = json.getJSONObject("dns")
        assertEquals("dns-local", dns.getString("final"))
        assertEquals("dns-remote", dns.getJSONArray("rules").getJSONObject(0).getString("server"))
        assertEquals("8.8.8.8", json.dnsServer("dns-remote")!!.getString("server"))
    }

    @Test
    fun systemDnsNeverUsesRemoteServer() {
        // With SYSTEM, no dns-remote server may appear anywhere in the config in either mode; both
        // the DNS final and the first DNS rule use dns-local.
        listOf(
            AppSettings(dnsProvider = DnsProvider.SYSTEM, bypassRules = "a.example.com"),
            AppSettings(dnsProvider = DnsProvider.SYSTEM, routingMode = RoutingMode.SELECTED, tunnelRules = "a.example.com"),
        ).map(::build).forEach { json ->
            assertFalse(json.toString().contains("dns-remote"))
            assertEquals("dns-local", json.getJSONObject("dns").getString("final"))
            assertEquals("dns-local", json.getJSONObject("dns").getJSONArray("rules").getJSONObject(0).getString("server"))
        }
    }

    @Test
    fun appRoutingProxiesOnlyChosenPackages() {
        // The packages are given unordered and come out sorted: org.b, com.a, net.c becomes com.a,
        // net.c, org.b.
        val json = build(AppSettings(appRoutingEnabled = true, vpnAppPackages = setOf("org.b", "com.a", "net.c")))
        assertEquals(listOf("ip_is_private=true->direct", "package_name=[com.a, net.c, org.b]->proxy"), json.routeSummary())
        assertEquals("direct", json.getJSONObject("route").getString("final"))
        assertEquals(false, json.strictRoute())
        assertEquals("dns-local", json.getJSONObject("dns").getString("final"))
    }

    @Test
    fun settingsThatCannotRouteAnythingAreRefused() {
        // Selected mode whose tunnel rules are only whitespace, or app routing with no packages,
        // is refused even when bypass rules exist.
        mapOf(
            AppSettings(routingMode = RoutingMode.SELECTED, tunnelRules = " \n ", bypassRules = "a.example.com") to
                "Добавьте хотя бы один домен или IP-адрес для подключения через VPN",
            AppSettings(appRoutingEnabled = true) to "Выберите хотя бы одно приложение для работы через VPN",
        ).forEach { (settings, message) ->
            assertEquals(message, assertThrows(IllegalArgumentException::class.java) { build(settings) }.message)
        }
    }

    @Test
    fun hexLetterDomainIsNotTakenForAnIp() {
        // The name consists of letters that are also hex digits, yet it must become a domain rule,
        // with no ip_cidr rule produced.
        assertEquals(listOf("domain=[cafe.de]->direct", "ip_is_private=true->direct"),
            build(AppSettings(bypassRules = "cafe.de")).routeSummary())
    }
}
