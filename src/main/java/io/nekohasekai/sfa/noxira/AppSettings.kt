package io.nekohasekai.sfa.noxira

/**
 * Every field has a default, so AppSettings() is complete, with empty rule strings and no app
 * packages chosen.
 */
data class AppSettings(
    val autoConnect: Boolean = false,
    val refreshOnLaunch: Boolean = true,
    val notifications: Boolean = true,
    val cellular: Boolean = true,
    val dnsProvider: DnsProvider = DnsProvider.CLOUDFLARE,
    val routingMode: RoutingMode = RoutingMode.ALL,
    val bypassRules: String = "",
    val tunnelRules: String = "",
    val appRoutingEnabled: Boolean = false,
    val vpnAppPackages: Set<String> = emptySet(),
)
