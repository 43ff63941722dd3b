/*
 * Writes the vpn service mode and the user-start flag to Settings, then starts BoxService.
 */
package io.nekohasekai.sfa.noxira

import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.database.Settings

internal fun startVpnService() {
    Settings.serviceMode = "vpn"
    Settings.startedByUser = true
    BoxService.start()
}
