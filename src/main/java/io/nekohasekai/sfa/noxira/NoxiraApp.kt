package io.nekohasekai.sfa.noxira

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun NoxiraApp(
    state: NoxiraUiState,
    onSettingsChange: (NoxiraSettings) -> Unit,
    onRefreshUpdate: () -> Unit,
    onDownloadUpdate: (io.nekohasekai.sfa.constant.RemoteStringPreflight) -> Unit,
    onLoginPreflight: (io.nekohasekai.sfa.constant.RemoteStringPreflight) -> Unit,
    onDismissMessage: () -> Unit,
    onRequestCode: (String) -> Unit,
    onResetChallenge: () -> Unit,
    onVerify: (String, String, String) -> Unit,
    onDisconnectRequest: () -> Unit,
    onToggleConnection: () -> Unit,
    onRefreshAccount: () -> Unit,
    onSyncSubscription: () -> Unit,
    onLogout: () -> Unit
) {
    // `remember` keeps the same host across recompositions, so a snackbar that is showing survives
    // state changes.
    val snackbarHostState = remember { SnackbarHostState() }
    // This is keyed on the message. showSnackbar suspends until the snackbar is dismissed or times
    // out, and then the message is cleared. A new message arriving meanwhile restarts the effect
    // and cancels the current snackbar. Clearing to null re-runs the effect, which returns at
    // once.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        onDismissMessage()
    }
    Scaffold(
        containerColor = Color.Transparent,
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        colors = listOf(Color(0xFF071019), Color(0xFF163A31), Color(0xFF0A141E))
                    )
                )
                .padding(padding)
        ) {
            // The order matters. Until the session restore finishes, the login screen is not
            // shown, even though account is still null.
            if (!state.restored) RestoringScreen()
            else if (state.account == null) {
                LoginScreen(
                    isLoading = state.isLoading,
                    challenge = state.challenge,
                    onRequestCode = onRequestCode,
                    onResetChallenge = onResetChallenge,
                    onVerify = onVerify,
                    betaConsent = state.betaConsent,
                    onLoginPreflight = onLoginPreflight
                )
            } else {
                ShieldScreen(
                    state = state,
                    onDisconnectRequest = onDisconnectRequest,
                    onToggleConnection = onToggleConnection,
                    onRefreshAccount = onRefreshAccount,
                    onSyncSubscription = onSyncSubscription,
                    onLogout = onLogout,
                    onSettingsChange = onSettingsChange,
                    onRefreshUpdate = onRefreshUpdate,
                    onDownloadUpdate = onDownloadUpdate
                )
            }
        }
    }
}
