/*
 * Immutable user preferences with defaults for connection, DNS, routing and per-app VPN choices.
 * Comparing an old instance with a new one tells whether the tunnel must restart.
 */
package io.nekohasekai.sfa.noxira

/**
 * Only the last six fields count toward a restart. Changes to autoConnect, refreshOnLaunch,
 * notifications or cellular never make requiresTunnelRestart return true.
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
) {
    /** True when the change alters the tunnel config that NoxiraConfigBuilder.build makes. */
    fun requiresTunnelRestart(other: AppSettings): Boolean =
        dnsProvider != other.dnsProvider ||
            routingMode != other.routingMode ||
            bypassRules != other.bypassRules ||
            tunnelRules != other.tunnelRules ||
            appRoutingEnabled != other.appRoutingEnabled ||
            vpnAppPackages != other.vpnAppPackages
}
