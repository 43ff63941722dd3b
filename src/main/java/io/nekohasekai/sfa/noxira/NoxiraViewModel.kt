/*
 * Drives the UI state of a VPN client: email-code login, session restore, subscription download,
 * server choice, settings, update checks, and starting and stopping the tunnel. Everything the
 * screen shows lives in one NoxiraUiState inside a MutableStateFlow, and every change is made with
 * copy. Starting the tunnel builds a config, writes it as a local profile, starts the service, and
 * then polls a CommandClient. The client's callbacks set the connected fields. acceptingStatus and
 * commandMutex coordinate connect and disconnect of that client across monitor jobs, disconnect()
 * and onCleared(). settingsWriteMutex serializes writes of settings and the selected server, and
 * each write skips itself if the state has since moved on.
 */
package io.nekohasekai.sfa.noxira

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.nekohasekai.libbox.ConnectionEvents
import io.nekohasekai.libbox.LogEntry
import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.libbox.StatusMessage
import io.nekohasekai.sfa.BuildConfig
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.database.Profile
import io.nekohasekai.sfa.database.ProfileManager
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.database.TypedProfile
import io.nekohasekai.sfa.utils.CommandClient
import io.nekohasekai.sfa.vendor.Vendor
import java.io.File
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.SupervisorJob

/**
 * Implements CommandClient.Handler so the status client can call back into this class. Only
 * updateStatus, onConnected and onDisconnected change state; the other callbacks do nothing.
 */
class NoxiraViewModel(application: Application) : AndroidViewModel(application), CommandClient.Handler {
    private val api = NoxiraApi(application)
    private val subscriptionRepository = SubscriptionRepository(application)
    internal val configBuilder = NoxiraConfigBuilder(subscriptionRepository)

    /**
     * Created on first use, which is the IO coroutine in init.
     */
    internal val preferences by lazy { NoxiraPreferences(application) }

    private val _state = MutableStateFlow(NoxiraUiState())

    val state: StateFlow<NoxiraUiState> = _state.asStateFlow()
    /**
     * Holds at most one status-polling job; each function that starts polling cancels the previous
     * job first.
     */
    private var monitorJob: Job? = null
    /**
     * Pending tunnel restart after a settings change; each qualifying change replaces it.
     */
    private var settingsReconnectJob: Job? = null
    private val commandClient = CommandClient(viewModelScope, CommandClient.ConnectionType.Status, this)
    /**
     * A separate IO scope with a SupervisorJob, so the client can still be disconnected after
     * viewModelScope is cancelled in onCleared.
     */
    private val commandScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Keeps a connect() from a polling loop from interleaving with disconnect() on the same
     * client.
     */
    private val commandMutex = Mutex()
    private val settingsWriteMutex = Mutex()

    /**
     * Read from IO threads and client callbacks. Set to false by disconnect() and onCleared() so
     * late callbacks are dropped, and reset to true when polling starts.
     */
    @Volatile
    private var acceptingStatus = true

    init {
        // Settings must be in state before restoreSession runs, because it reads refreshOnLaunch
        // and autoConnect from state.
        viewModelScope.launch(Dispatchers.IO) {
            val settings = preferences.loadSettings()
            val selectedServerId = preferences.loadSelectedServerId()
            _state.update { it.copy(settings = settings, selectedServerId = selectedServerId) }
            Settings.dynamicNotification = settings.notifications
            applyAppRouting(settings)
            observeExistingVpn()
            restoreSession()
        }
        // showCurrentVersion is false, so a launch check posts no "up to date" message and no
        // error message.
        checkForUpdate(showCurrentVersion = false)
    }

    fun setTab(tab: AppTab) {
        _state.update { it.copy(tab = tab) }
    }

    fun clearMessage() {
        _state.update { it.copy(message = null) }
    }

    fun changeEmail() {
        _state.update {
            // Clearing challengeId keeps a code from the old challenge from being checked against
            // a new email.
            it.copy(loginStage = LoginStage.EMAIL, challengeId = "", message = null)
        }
    }

    fun requestLoginCode(email: String) {
        val normalizedEmail = email.trim().lowercase()
        if (!Patterns.EMAIL_ADDRESS.matcher(normalizedEmail).matches()) {
            showMessage("Введите корректный email")
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(loading = true, loginEmail = normalizedEmail, message = null) }
            // On success, the returned challengeId is kept in state, because verifyLoginCode sends
            // it back with the code.
            runCatching { api.requestLoginCode(normalizedEmail) }
                .onSuccess { response ->
                    _state.update {
                        it.copy(
                            loading = false,
                            loginStage = LoginStage.CODE,
                            challengeId = response.challengeId,
                            message = "Код отправлен на $normalizedEmail",
                        )
                    }
                }
                .onFailure { error -> _state.update { it.copy(loading = false, message = error.userMessage()) } }
        }
    }

    fun verifyLoginCode(code: String) {
        // For example, "12-34 56 7" becomes "123456": separators are dropped, extra digits are cut
        // off, and fewer than six digits is rejected.
        val digits = code.filter(Char::isDigit).take(6)
        // Snapshot taken before launching, so the email and challenge sent are the ones in state
        // at the time of the call.
        val currentState = _state.value
        if (digits.length != 6) {
            showMessage("Введите шестизначный код из письма")
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(loading = true, message = null) }
            runCatching { api.verifyLoginCode(currentState.loginEmail, currentState.challengeId, digits) }
                .onSuccess { session ->
                    withContext(Dispatchers.IO) { saveVerifiedToken(this@NoxiraViewModel, session) }
                    _state.update {
                        it.copy(
                            loading = false,
                            account = session.account,
                            token = session.token,
                            loginStage = LoginStage.EMAIL,
                        )
                    }
                    // autoConnect = true lets a fresh login start the VPN, if the setting allows
                    // it and VPN permission was already granted.
                    refreshSubscription(session.account, session.token, autoConnect = true)
                }
                .onFailure { error -> _state.update { it.copy(loading = false, message = error.userMessage()) } }
        }
    }

    fun refresh() {
        // Does nothing when no one is logged in.
        val token = _state.value.token ?: return
        viewModelScope.launch {
            _state.update { it.copy(refreshing = true, message = null) }
            // The account is fetched again first. The refreshing flag is cleared later by
            // applyServers or by refreshSubscription's failure branch; if this call fails, it is
            // cleared here.
            runCatching { api.restoreAccount(token) }.onSuccess { account ->
                _state.update { it.copy(account = account) }
                refreshSubscription(account, token, autoConnect = false)
            }.onFailure { error ->
                _state.update { it.copy(refreshing = false, message = error.userMessage()) }
            }
        }
    }

    fun selectServer(server: ServerNode) {
        _state.update { it.copy(selectedServerId = server.id, tab = AppTab.HOME) }
        // Serialize against updateSettings() and only save the node the user last selected.
        viewModelScope.launch(Dispatchers.IO) {
            settingsWriteMutex.withLock {
                // If the user picks A and then B quickly, A's write sees B in state and skips, so
                // only B is saved.
                if (_state.value.selectedServerId == server.id) preferences.saveSelectedServerId(server.id)
            }
        }
    }

    fun updateSettings(value: AppSettings) {
        val current = _state.value
        // Decided from the state before the update: a restart happens only while connected and
        // only for changes that requiresTunnelRestart flags.
        val shouldRestartTunnel = current.connected && current.settings.requiresTunnelRestart(value)
        _state.update { it.copy(settings = value) }
        // Writes are serialized and only the latest settings snapshot is written.
        viewModelScope.launch(Dispatchers.IO) {
            settingsWriteMutex.withLock {
                // A newer updateSettings call has replaced this snapshot, so only the latest one
                // is written.
                if (_state.value.settings != value) return@withLock
                preferences.saveSettings(value)
                Settings.dynamicNotification = value.notifications
                applyAppRouting(value)
                // observeExistingVpn reattaches at launch only when startedByUser is set, so this
                // flag follows autoConnect and the current connection.
                if (!value.autoConnect) Settings.startedByUser = false
                if (value.autoConnect && _state.value.connected) Settings.startedByUser = true
            }
        }
        // Debounced: each change cancels the pending restart. For example, three toggles within
        // 700 ms produce one restart, 700 ms after the last toggle.
        if (shouldRestartTunnel) {
            settingsReconnectJob?.cancel()
            settingsReconnectJob = viewModelScope.launch {
                delay(700)
                if (!_state.value.connected) return@launch
                // disconnect() sets connected and connecting to false, which lets the startVpn
                // call below get past its guard.
                disconnect()
                delay(500)
                startVpn()
            }
        }
    }

    fun startVpn() {
        val current = _state.value
        // Prevents a second start while one is in progress or active.
        if (current.connecting || current.connected) return
        val server = current.selectedServer
        if (server == null) {
            showMessage("В подписке нет доступных серверов")
            return
        }
        // Checks the transport of the active network at the moment of the call.
        if (!current.settings.cellular && isCellularConnection()) {
            showMessage("VPN через мобильную сеть отключён в настройках")
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(connecting = true, message = null) }
            runCatching {
                // Build the sing-box tunnel config and install it as a local profile.
                val config = withContext(Dispatchers.Default) { buildStartVpnConfig(this@NoxiraViewModel, server, current) }
                // The profile is written and selected before the service starts.
                installProfile(config)
                withContext(Dispatchers.IO) {
                    startVpnService()
                }
                // connected becomes true only through the client callbacks, so polling is what
                // confirms the start.
                startStatusMonitor()
            }.onFailure { error ->
                _state.update { it.copy(connecting = false, connected = false, message = error.userMessage()) }
            }
        }
    }

    fun disconnect() {
        // The monitor is cancelled and callbacks are muted before the client is closed, so a
        // polling iteration cannot reconnect it afterwards.
        monitorJob?.cancel()
        acceptingStatus = false
        // Runs under commandMutex on commandScope, so the caller does not wait for the client to
        // close.
        commandScope.launch {
            commandMutex.withLock {
                commandClient.disconnect()
            }
        }
        BoxService.stop()
        viewModelScope.launch(Dispatchers.IO) { markNotStartedByUser() }
        // UI state is reset at once, without waiting for the service or the client to stop.
        _state.update {
            it.copy(
                connecting = false,
                connected = false,
                connectedAt = null,
                uploadBytesPerSecond = 0L,
                downloadBytesPerSecond = 0L,
            )
        }
    }

    fun logout() {
        // The token is read before the state reset below wipes it.
        val token = _state.value.token
        disconnect()
        viewModelScope.launch(Dispatchers.IO) { preferences.clearToken() }
        // Replaces the whole state with defaults and keeps only the user's settings.
        _state.value = NoxiraUiState(loading = false, settings = _state.value.settings)
        token?.let {
            viewModelScope.launch {
                // Logout on the server is best effort; runCatching swallows any failure.
                runCatching { api.logout(it) }
            }
        }
    }

    fun dismissUpdate() {
        _state.update { current ->
            if (current.availableUpdate?.mandatory == true || current.installingUpdate) current
            else current.copy(availableUpdate = null)
        }
    }

    fun installUpdate() {
        val update = _state.value.availableUpdate ?: return
        if (_state.value.installingUpdate) return
        val uri = runCatching { URI(update.downloadUrl) }.getOrNull()
        if (uri == null || uri.scheme?.equals("https", ignoreCase = true) != true || uri.host.isNullOrBlank()) {
            _state.update { it.copy(message = "Ссылка обновления небезопасна") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(installingUpdate = true, message = null) }
            runCatching {
                Vendor.downloadAndInstall(getApplication<Application>(), update.downloadUrl)
            }.onSuccess {
                _state.update { it.copy(installingUpdate = false) }
            }.onFailure { error ->
                _state.update { it.copy(installingUpdate = false, message = error.userMessage()) }
            }
        }
    }

    fun checkForUpdate(showCurrentVersion: Boolean = true) {
        if (_state.value.checkingUpdate) return
        viewModelScope.launch {
            _state.update { it.copy(checkingUpdate = true) }
            runCatching { api.checkForUpdate(BuildConfig.VERSION_NAME) }
                .onSuccess { update ->
                    _state.update {
                        it.copy(
                            checkingUpdate = false,
                            availableUpdate = update,
                            message = if (update == null && showCurrentVersion) "Установлена актуальная версия ${BuildConfig.VERSION_NAME}" else it.message,
                        )
                    }
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(
                            checkingUpdate = false,
                            message = if (showCurrentVersion) error.userMessage() else it.message,
                        )
                    }
                }
        }
    }

    private suspend fun restoreSession() {
        // With no stored token, only the loading flag is cleared, and the user stays logged out.
        val token = preferences.loadToken() ?: run {
            _state.update { it.copy(loading = false) }
            return
        }
        // Launched as a separate coroutine, so init's coroutine returns while the API call
        // continues.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { api.restoreAccount(token) }
                .onSuccess { account ->
                    _state.update { it.copy(loading = false, account = account, token = token) }
                    val cachedServers = preferences.loadServers()
                    // Cached servers are used unless refreshOnLaunch is on or the cache is empty;
                    // in those cases the subscription is downloaded.
                    if (!_state.value.settings.refreshOnLaunch && cachedServers.isNotEmpty()) {
                        applyServers(cachedServers)
                        // VpnService.prepare returns null only when VPN permission is already
                        // granted, so auto-connect never opens the permission prompt.
                        if (_state.value.settings.autoConnect && VpnService.prepare(getApplication<Application>()) == null) startVpn()
                    } else {
                        refreshSubscription(account, token, autoConnect = true)
                    }
                }
                .onFailure { error ->
                    val sessionExpired = error is NoxiraApiException && error.statusCode in listOf(401, 403)
                    if (sessionExpired) preferences.clearToken()
                    _state.update {
                        it.copy(
                            loading = false,
                            account = null,
                            token = if (sessionExpired) null else token,
                            message = if (sessionExpired) "Войдите в аккаунт снова" else error.userMessage(),
                        )
                    }
                }
        }
    }

    private suspend fun refreshSubscription(account: Account, token: String, autoConnect: Boolean) {
        _state.update { it.copy(refreshing = true) }
        // Try the subscription content from the API first, then fall back to the account's subscription URL.
        runCatching {
            // If the API call or the parse fails, recoverCatching tries the account's subscription
            // URL. If that also fails, onFailure receives the second error.
            subscriptionRepository.parseContent(api.fetchSubscriptionContent(token))
        }.recoverCatching {
            subscriptionRepository.fetch(account.subscriptionUrl)
        }.onSuccess { servers ->
            // Persist the new snapshot before publishing it.
            withContext(Dispatchers.IO) { preferences.saveServers(servers) }
            applyServers(servers)
            // Starts only if the caller asked for it, the autoConnect setting is on, and VPN
            // permission was already granted.
            if (autoConnect && _state.value.settings.autoConnect && VpnService.prepare(getApplication<Application>()) == null) startVpn()
        }.onFailure { error ->
            _state.update { it.copy(refreshing = false, message = error.userMessage()) }
        }
    }

    // Reattach the status client when the VPN was already started by the user.
    private fun observeExistingVpn() {
        // Also resets acceptingStatus, so a monitor started after disconnect() receives callbacks
        // again.
        monitorJob?.cancel()
        acceptingStatus = true
        monitorJob = viewModelScope.launch(Dispatchers.IO) {
            if (!Settings.startedByUser) return@launch
            // Up to six connect attempts, 500 ms apart, about 3 s in total. Stops early once a
            // callback reports connected.
            repeat(6) {
                commandMutex.withLock {
                    if (acceptingStatus) commandClient.connect()
                }
                delay(500)
                if (_state.value.connected) return@launch
            }
        }
    }

    // Poll the status client until the new tunnel reports as connected.
    private fun startStatusMonitor() {
        monitorJob?.cancel()
        acceptingStatus = true
        monitorJob = viewModelScope.launch(Dispatchers.IO) {
            // Twelve attempts of 750 ms plus 500 ms each, about 15 s in total, plus the time each
            // connect takes.
            repeat(12) {
                delay(750)
                commandMutex.withLock {
                    if (acceptingStatus) commandClient.connect()
                }
                delay(500)
                if (_state.value.connected) return@launch
            }
            // After all attempts fail, only connecting is cleared and the failure message is
            // shown; the service is not stopped here.
            if (!_state.value.connected) {
                _state.update {
                    it.copy(connecting = false, message = "VPN не запустился. Проверьте сервер и попробуйте снова.")
                }
            }
        }
    }

    private fun applyServers(servers: List<ServerNode>) {
        // Keeps the previous choice if the new list still contains it; otherwise takes the first
        // server, or null for an empty list. For example, if "b" was selected and the new list is
        // [a, c], the result is "a".
        val selected = _state.value.selectedServerId?.takeIf { selectedId ->
            servers.any { it.id == selectedId }
        } ?: servers.firstOrNull()?.id
        _state.update {
            it.copy(
                servers = servers,
                selectedServerId = selected,
                refreshing = false,
            )
        }
        // Store the validated selection for the next session.
        selected?.let { serverId -> viewModelScope.launch(Dispatchers.IO) { preferences.saveSelectedServerId(serverId) } }
    }

    /**
     * Clears all per-app proxy settings whatever the settings contain, so the tunnel covers every
     * app.
     */
    private fun applyAppRouting(settings: AppSettings) {
        // Route the tunnel to the entire device.
        Settings.perAppProxyManagedMode = false
        Settings.perAppProxyMode = 0
        Settings.perAppProxyList = emptyList()
        Settings.perAppProxyEnabled = false
    }

    private suspend fun installProfile(config: String) {
        withContext(Dispatchers.IO) {
            // Uses one fixed file that each start overwrites.
            val directory = File(getApplication<Application>().filesDir, "noxira").apply { mkdirs() }
            val configFile = File(directory, "sing-box.json").apply { writeText(config) }
            // The profile is found by name; if several share the name, the first one in the list
            // is used.
            val existing = ProfileManager.list().firstOrNull { it.name == PROFILE_NAME }
            if (existing != null) {
                // Point the existing profile at the new config and select it.
                existing.typed.path = configFile.absolutePath
                ProfileManager.update(existing)
                Settings.selectedProfile = existing.id
            } else {
                // Create a new local profile and select it.
                val order = ProfileManager.nextOrder()
                val typed = TypedProfile()
                typed.path = configFile.absolutePath
                typed.type = TypedProfile.Type.Local
                ProfileManager.create(Profile(userOrder = order, name = PROFILE_NAME, typed = typed), true)
            }
        }
    }

    private fun isCellularConnection(): Boolean {
        val manager = getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network or no capabilities, this returns false, so the cellular
        // restriction does not block the start.
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    private fun showMessage(message: String) {
        _state.update { it.copy(message = message) }
    }

    /**
     * Maps errors to messages for the user. A null or blank message falls back to a generic
     * message.
     */
    private fun Throwable.userMessage(): String = when (this) {
        // network issues
        is UnknownHostException -> "Не удалось определить адрес сервера. Проверьте интернет или отключите другой VPN и повторите вход."
        is SocketTimeoutException -> "Сервер не ответил вовремя. Проверьте подключение и повторите попытку."
        else -> message?.takeIf(String::isNotBlank) ?: "Не удалось выполнить запрос"
    }

    override fun clearLogs() {}
    override fun appendLogs(logs: List<LogEntry>) {}
    /**
     * The first status callback ends the connecting phase and sets connected.
     */
    override fun updateStatus(status: StatusMessage) {
        // Ignore a late status callback after disconnect() has begun closing CommandClient.
        if (!acceptingStatus) return
        // uplink and downlink are shown as the per-second traffic rates.
        _state.update {
            it.copy(
                connecting = false,
                connected = true,
                // Preserve the time observed when the session started when additional status callbacks arrive.
                connectedAt = it.connectedAt ?: System.currentTimeMillis(),
                uploadBytesPerSecond = status.uplink,
                downloadBytesPerSecond = status.downlink,
            )
        }
    }
    override fun updateGroups(groups: MutableList<OutboundGroup>) {}
    override fun initializeClashMode(modeList: MutableList<String>, currentMode: String) {}
    override fun updateClashMode(newMode: String) {}
    override fun writeConnectionEvents(events: ConnectionEvents) {}
    /**
     * Uses the same guard as updateStatus. It also clears the message, for example a failure
     * message posted earlier.
     */
    override fun onConnected() {
        if (!acceptingStatus) return
        _state.update {
            it.copy(
                connecting = false,
                connected = true,
                connectedAt = it.connectedAt ?: System.currentTimeMillis(),
                message = null,
            )
        }
    }
    override fun onDisconnected() {
        // Skipped while connecting, so a failed connect attempt during startup polling does not
        // reset the state; not guarded by acceptingStatus.
        if (!_state.value.connecting) _state.update { it.copy(connected = false, connectedAt = null, uploadBytesPerSecond = 0L, downloadBytesPerSecond = 0L) }
    }
    override fun setDefaultLogLevel(level: Int) {}

    override fun onCleared() {
        // viewModelScope is cancelled at this point, so the client is closed on commandScope,
        // which cancels itself once the disconnect finishes.
        acceptingStatus = false
        commandScope.launch {
            commandMutex.withLock {
                commandClient.disconnect()
            }
            commandScope.cancel()
        }
        super.onCleared()
    }

    companion object {
        /**
         * installProfile uses this name to find and reuse the profile on later starts.
         */
        private const val PROFILE_NAME = "Noxira Shield"
    }
}
