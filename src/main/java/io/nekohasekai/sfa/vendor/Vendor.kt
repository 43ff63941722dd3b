package io.nekohasekai.sfa.vendor

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import androidx.core.content.ContextCompat
import io.nekohasekai.sfa.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// Client update: downloads the APK and hands it to the system installer.
object Vendor {
    private const val ACTION_INSTALL_STATUS = "io.nekohasekai.sfa.INSTALL_STATUS"

    suspend fun downloadAndInstall(context: Context, url: String) = withContext(Dispatchers.IO) {
        val client = OkHttpClient.Builder().followSslRedirects(false).build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw Exception("Не удалось скачать обновление (${response.code})")
            val installer = context.packageManager.packageInstaller
            val sessionId = installer.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
            )
            installer.openSession(sessionId).use { session ->
                val body = requireNotNull(response.body)
                session.openWrite("update.apk", 0, body.contentLength()).use { output ->
                    body.byteStream().copyTo(output)
                    session.fsync(output)
                }
                // The installer asks the user to confirm through the status broadcast.
                ContextCompat.registerReceiver(
                    context.applicationContext,
                    InstallStatusReceiver(),
                    IntentFilter(ACTION_INSTALL_STATUS),
                    ContextCompat.RECEIVER_NOT_EXPORTED,
                )
                val status = PendingIntent.getBroadcast(
                    context,
                    sessionId,
                    Intent(ACTION_INSTALL_STATUS).setPackage(context.packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
                session.commit(status.intentSender)
            }
        }
    }

    private class InstallStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                @Suppress("DEPRECATION")
                val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                context.unregisterReceiver(this)
            }
        }
    }
}

object PackageQueryManager {
    // A large result can fail to cross the binder; then it is asked again with retryFlags.
    fun getInstalledPackages(flags: Int, retryFlags: Int): List<PackageInfo> {
        val packageManager = Application.application.packageManager
        return try {
            packageManager.getInstalledPackages(flags)
        } catch (e: RuntimeException) {
            packageManager.getInstalledPackages(retryFlags)
        }
    }
}
