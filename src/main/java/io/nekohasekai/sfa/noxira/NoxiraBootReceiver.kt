/*
 * After boot or an app update, starts the VPN service only when auto-connect is on, the selected
 * profile setting is not -1, and VpnService.prepare returns null, because a returned intent means
 * the user must still grant VPN consent.
 */
package io.nekohasekai.sfa.noxira

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService
import io.nekohasekai.sfa.database.Settings

class NoxiraBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != Intent.ACTION_BOOT_COMPLETED && action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        if (!NoxiraPreferences(context).loadSettings().autoConnect) return
        if (Settings.selectedProfile == -1L) return
        if (VpnService.prepare(context) != null) return
        startVpnService()
    }
}
