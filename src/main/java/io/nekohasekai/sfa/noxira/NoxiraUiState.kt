/*
 * Holds one immutable snapshot of the screen state. The defaults describe a fresh launch: still
 * loading, logged out, email login stage, home tab, no servers and zero traffic rates.
 */
package io.nekohasekai.sfa.noxira

data class NoxiraUiState(
    val loading: Boolean = true,
    val account: Account? = null,
    val token: String? = null,
    val loginStage: LoginStage = LoginStage.EMAIL,
    val loginEmail: String = "",
    val challengeId: String = "",
    val servers: List<ServerNode> = emptyList(),
    val selectedServerId: String? = null,
    val refreshing: Boolean = false,
    val connecting: Boolean = false,
    val connected: Boolean = false,
    val connectedAt: Long? = null,
    val uploadBytesPerSecond: Long = 0,
    val downloadBytesPerSecond: Long = 0,
    val settings: AppSettings = AppSettings(),
    val tab: AppTab = AppTab.HOME,
    val message: String? = null,
    val availableUpdate: ClientUpdate? = null,
    val checkingUpdate: Boolean = false,
    val installingUpdate: Boolean = false,
) {
    /**
     * Falls back to the first server when no id is set or the id matches none. For example, id "x"
     * over [a, b] gives a, and an empty list gives null.
     */
    val selectedServer: ServerNode?
        get() = servers.firstOrNull { it.id == selectedServerId } ?: servers.firstOrNull()
}
