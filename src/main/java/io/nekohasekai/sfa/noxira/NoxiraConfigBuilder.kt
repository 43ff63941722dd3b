/*
 * Turns a server node and the app settings into a pretty-printed JSON configuration with DNS
 * servers, a TUN inbound, the remote outbound plus a direct one, and an ordered list of routing
 * rules. build first gets the remote outbound from the repository using the node's raw link. It
 * then parses either the tunnel rules or the bypass rules, depending on the routing mode, into
 * domains and IP ranges. In selected mode, listed targets go to proxy and everything else goes
 * direct. Otherwise, listed targets go direct and the rest goes to proxy, unless app routing makes
 * unlisted traffic direct.
 */
package io.nekohasekai.sfa.noxira

import org.json.JSONArray
import org.json.JSONObject

class NoxiraConfigBuilder(private val subscriptions: SubscriptionRepository) {
  fun build(node: ServerNode, settings: AppSettings): String {
    val remote = subscriptions.parseOutbound(node.rawLink)
    val selectedMode = settings.routingMode == RoutingMode.SELECTED
    val parsed = parseRules(if (selectedMode) settings.tunnelRules else settings.bypassRules)
    // In selected mode an empty rule list fails with IllegalArgumentException, while bypass mode
    // accepts an empty list.
    require(!selectedMode || parsed.domains.isNotEmpty() || parsed.ipCidrs.isNotEmpty()) {
      "Добавьте хотя бы один домен или IP-адрес для подключения через VPN"
    }
    require(!settings.appRoutingEnabled || settings.vpnAppPackages.isNotEmpty()) {
      "Выберите хотя бы одно приложение для работы через VPN"
    }
    // SYSTEM also falls into the else branch here, but the address is only used when the provider
    // is not SYSTEM.
    val dns = if (settings.dnsProvider == DnsProvider.GOOGLE) "8.8.8.8" else "1.1.1.1"
    val dnsServers = JSONArray().put(JSONObject().put("type", "local").put("tag", "dns-local"))
    if (settings.dnsProvider != DnsProvider.SYSTEM) {
      dnsServers.put(JSONObject().put("type", "tls").put("tag", "dns-remote").put("server", dns).put("server_port", 853).put("detour", "proxy"))
    }
    val appRouting = settings.appRoutingEnabled && settings.vpnAppPackages.isNotEmpty()
    // Remote DNS is the default only in plain bypass mode with a non-system provider, so selected
    // mode and app routing resolve unmatched names locally, in line with their direct route final.
    val finalDns = if (!selectedMode && !appRouting && settings.dnsProvider != DnsProvider.SYSTEM) "dns-remote" else "dns-local"
    val dnsObject = JSONObject().put("servers", dnsServers).put("final", finalDns).put("strategy", "prefer_ipv4")
    // Each domain is matched exactly and as a suffix, so example.com also covers a.example.com;
    // these names use remote DNS only in selected mode.
    if (parsed.domains.isNotEmpty()) {
      dnsObject.put("rules", JSONArray().put(JSONObject()
        .put("domain", JSONArray(parsed.domains))
        .put("domain_suffix", JSONArray(parsed.domains.map { ".$it" }))
        .put("action", "route")
        .put("server", if (selectedMode && settings.dnsProvider != DnsProvider.SYSTEM) "dns-remote" else "dns-local")))
    }
    val route = JSONArray()
      .put(JSONObject().put("action", "sniff"))
      .put(JSONObject().put("protocol", "dns").put("action", "hijack-dns"))
    // Bypass entries are placed before the private-address rule and proxy entries after it, and
    // both come after sniffing and DNS hijacking.
    if (parsed.domains.isNotEmpty() && !selectedMode) {
      route.put(JSONObject().put("domain", JSONArray(parsed.domains)).put("domain_suffix", JSONArray(parsed.domains.map { ".$it" })).put("action", "route").put("outbound", "direct"))
    }
    if (parsed.ipCidrs.isNotEmpty() && !selectedMode) {
      route.put(JSONObject().put("ip_cidr", JSONArray(parsed.ipCidrs)).put("action", "route").put("outbound", "direct"))
    }
    route.put(JSONObject().put("ip_is_private", true).put("outbound", "direct"))
    if (selectedMode && parsed.domains.isNotEmpty()) {
      route.put(JSONObject().put("domain", JSONArray(parsed.domains)).put("domain_suffix", JSONArray(parsed.domains.map { ".$it" })).put("action", "route").put("outbound", "proxy"))
    }
    if (selectedMode && parsed.ipCidrs.isNotEmpty()) {
      route.put(JSONObject().put("ip_cidr", JSONArray(parsed.ipCidrs)).put("action", "route").put("outbound", "proxy"))
    }
    if (appRouting) {
      // Packages are deduplicated and sorted so the same selection always produces the same JSON.
      route.put(JSONObject().put("package_name", JSONArray(settings.vpnAppPackages.toSet().sorted())).put("action", "route").put("outbound", "proxy"))
    }
    val root = JSONObject()
      .put("log", JSONObject().put("level", "warn").put("timestamp", true))
      .put("dns", dnsObject)
      .put("inbounds", JSONArray().put(JSONObject().put("type", "tun").put("tag", "tun-in").put("address", JSONArray().put("172.19.0.1/30")).put("mtu", 9000).put("auto_route", true).put("strict_route", !selectedMode && !appRouting).put("stack", "mixed")))
      .put("outbounds", JSONArray().put(remote).put(JSONObject().put("type", "direct").put("tag", "direct")))
      .put("route", JSONObject().put("auto_detect_interface", true).put("default_domain_resolver", "dns-local").put("rules", route).put("final", if (selectedMode || appRouting) "direct" else "proxy"))
    return root.toString(2)
  }

  private fun parseRules(raw: String): ParsedRules {
    val domains = mutableListOf<String>()
    val cidrs = mutableListOf<String>()
    raw.lineSequence()
      .map { it.trim().lowercase() }
      .filter { it.isNotBlank() }
      .distinct()
      .forEach { rule ->
        // IP addresses and CIDR ranges go to ip_cidr, everything else is treated as a domain
        if (Regex("^(?:[0-9.]+|[0-9a-f.]*:[0-9a-f:.]*)(?:/\\d+)?$", RegexOption.IGNORE_CASE).matches(rule)) cidrs.add(rule) else domains.add(rule.removePrefix("*."))
      }
    return ParsedRules(domains, cidrs)
  }

  data class ParsedRules(val domains: List<String>, val ipCidrs: List<String>)
}
