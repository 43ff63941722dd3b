/*
 * Hosts the Compose UI that drives the VPN client and sends every user action to the
 * activity-scoped view model. The view model's state flow feeds the screen, and each callback is a
 * view model method. Turning the VPN on first checks the system VPN permission and, if needed,
 * shows the system consent screen, starting the VPN only once it is granted.
 */
package io.nekohasekai.sfa.noxira

import android.app.Activity
import android.net.VpnService
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowInsetsControllerCompat

class NoxiraActivity : ComponentActivity() {
    /**
     * The viewModels() delegate keeps one instance across configuration changes such as rotation,
     * so connection state is not lost when the activity is recreated.
     */
    private val viewModel: NoxiraViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Light system bar icons on the dark UI
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
        setContent { screenContent(this) }
    }

    companion object {
        @Composable
        private fun screenContent(activity: NoxiraActivity) {
            // Each new state value triggers recomposition, so the toggle lambda below always sees
            // the current connected and connecting flags.
            val state by activity.viewModel.state.collectAsState()
            val context = LocalContext.current
            // Registered during composition so the result reaches the same callback; a cancelled
            // or denied consent is ignored and the VPN stays off.
            val vpnLauncher = rememberLauncherForActivityResult(StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) activity.viewModel.startVpn()
            }
            NoxiraApp(
                state = state,
                onRequestCode = activity.viewModel::requestLoginCode,
                onVerifyCode = activity.viewModel::verifyLoginCode,
                onChangeEmail = activity.viewModel::changeEmail,
                onRefresh = activity.viewModel::refresh,
                onToggleConnect = {
                    if (state.connected || state.connecting) {
                        activity.viewModel.disconnect()
                    } else {
                        // Returns null when this app already holds VPN permission, so the consent
                        // screen appears only the first time or after the permission is revoked.
                        val intent = VpnService.prepare(context)
                        if (intent == null) {
                            activity.viewModel.startVpn()
                        } else {
                            vpnLauncher.launch(intent)
                        }
                    }
                },
                onSelectServer = activity.viewModel::selectServer,
                onTab = activity.viewModel::setTab,
                onUpdateSettings = activity.viewModel::updateSettings,
                onLogout = activity.viewModel::logout,
                onClearMessage = activity.viewModel::clearMessage,
                onCheckUpdate = activity.viewModel::checkForUpdate,
                onInstallUpdate = activity.viewModel::installUpdate,
                onDismissUpdate = activity.viewModel::dismissUpdate
            )
        }
    }
}
