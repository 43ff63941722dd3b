package io.nekohasekai.sfa.bg

import android.content.Intent
import androidx.core.content.ContextCompat
import io.nekohasekai.sfa.Application

// Starts and stops the tunnel service.
object BoxService {
    fun start() {
        val context = Application.application
        ContextCompat.startForegroundService(context, Intent(context, VPNService::class.java))
    }

    fun stop() {
        VPNService.running?.shutdown()
    }
}
