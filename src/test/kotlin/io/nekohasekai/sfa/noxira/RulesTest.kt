/*
 * Drives the app through its screens and Android components on a Robolectric host, checking rules
 * and failure paths. These are login code checks, session restore when the network fails,
 * mandatory and insecure updates, the manual update check, and the cellular setting. They also
 * cover the boot receiver's guards and the VPN service stopping when its engine rejects the
 * config. Several tests redirect the app to another backend by setting noxira.api.url before
 * launch. Outcomes are read from stored preferences and from Robolectric's record of started
 * services and sent broadcasts.
 */
package io.nekohasekai.sfa.noxira

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.VPNService
import io.nekohasekai.sfa.database.Profile
import io.nekohasekai.sfa.database.ProfileManager
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.database.TypedProfile
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextClearance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService

/** The rules and error paths the jobs rest on, through the app as it joins itself. */
class RulesTest : HostTest() {
    @Test
    fun loginRefusesShortCodeAndShowsServiceErrorForWrongCode() {
        // "12-34" is not six digits, so the app must reject it with the six-digit prompt.
        requestCode("rules@example.com")
        waitText("Код из письма")
        type("Код из письма", "12-34")
        click("Войти")
        waitText("Введите шестизначный код из письма")
        // The wrong code is whichever of two fixed codes differs from the one standIn issued, so
        // it can never match by chance.
        val right = standIn.lastCode("rules@example.com")
        // The field still holds the earlier input and must be cleared before typing the new code.
        compose.onAllNodesWithText("Код из письма").onFirst().performTextClearance()
        type("Код из письма", if (right == "000000") "111111" else "000000")
        click("Войти")
        waitText("Неверный код")
        // After a rejected code, the screen must still offer changing the email, and no token may
        // be stored.
        assertTrue(shown("Изменить email"))
        assertNull(NoxiraPreferences(app).loadToken())
    }

    @Test
    fun restoreShowsRestoringScreenAndNetworkFailureKeepsToken() {
        // A stored token makes the app try to restore the session on launch instead of showing
        // login.
        NoxiraPreferences(app).saveToken("kept-token")
        // A service that takes the connection and never answers, then drops it.
        val silent = ServerSocket(0)
        val accepted = mutableListOf<Socket>()
        // Every accepted socket is kept open so the client waits; the loop ends through
        // runCatching once the listener is closed.
        Thread { runCatching { while (true) accepted += silent.accept() } }.start()
        // An https URL aimed at a plain socket that never replies keeps the restore request
        // pending while the restoring screen is checked.
        System.setProperty("noxira.api.url", "https://localhost:${silent.localPort}")
        launch()
        waitText("Восстанавливаем сессию…")
        // Closing the listener and every accepted socket makes the pending request fail, after
        // which the app must fall back to the login screen.
        silent.close()
        accepted.forEach { it.close() }
        waitText("Получить код")
        // A network failure during restore must not discard the stored token.
        assertEquals("kept-token", NoxiraPreferences(app).loadToken())
    }

    @Test
    fun mandatoryUpdateCannotBeDismissed() {
        // A newer version flagged mandatory must show the mandatory notice with no option to be
        // reminded later.
        standIn.setLatestVersion("2.0.0")
        standIn.setMandatory(true)
        launch()
        waitText("Это обязательное обновление")
        assertFalse(shown("Напомнить позже"))
    }

    @Test
    fun updateOverPlainHttpIsRefused() {
        MockWebServer().use { server ->
            val update = """{"update":{"updateAvailable":true,"latestVersion":"1.0.12","downloadUrl":"http://localhost/noxira.apk"}}"""
            server.enqueue(MockResponse().setBody(update))
            System.setProperty("noxira.api.url", server.url("").toString().trimEnd('/'))
            launch()
            click("Установить")
            waitText("Ссылка обновления небезопасна")
            // No INSTALL_STATUS broadcast means the install never started for the insecure link.
            assertTrue(shadowOf(app).broadcastIntents.none { it.action == "io.nekohasekai.sfa.INSTALL_STATUS" })
        }
    }

    @Test
    fun manualUpdateCheckReportsCurrentVersion() {
        signedIn()
        launch()
        click("Настройки")
        click("Проверить обновления")
        waitText("Установлена актуальная версия 1.0.11")
    }

    @Test
    fun cellularSettingRefusesToConnectOverMobileNetwork() {
        // Mobile-network use is disabled, and the active network is then made to report cellular
        // transport.
        NoxiraPreferences(app).saveSettings(AppSettings(cellular = false))
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, cellular)
        signedIn()
        launch()
        waitText("VLESS")
        click("Подключить")
        waitText("VPN через мобильную сеть отключён в настройках")
        // Refusing to connect means no service is started at all.
        assertNull(shadowOf(app).peekNextStartedService())
    }

    @Test
    fun bootReceiverSkipsWithoutProfileOrConsentAndOtherBroadcasts() {
        // autoConnect is on, so each skip below must come from another guard in the receiver.
        NoxiraPreferences(app).saveSettings(AppSettings(autoConnect = true))
        val receiver = NoxiraBootReceiver()
        // Boot with no selected profile must start nothing.
        receiver.onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        Settings.selectedProfile = 1L
        // With a profile selected, a screen-on broadcast is still ignored.
        receiver.onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        // A non-null prepare result means VPN consent is still needed, so the package-replaced
        // broadcast must be skipped.
        ShadowVpnService.setPrepareResult(Intent("consent"))
        receiver.onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertNull(shadowOf(app).peekNextStartedService())
        // A null prepare result means consent is granted, and only then does the receiver start
        // VPNService.
        ShadowVpnService.setPrepareResult(null)
        receiver.onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(VPNService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun serviceStopsItselfWhenEngineRefusesConfig() {
        // A tun inbound with no outbounds, which the test expects the engine to refuse.
        val config = File(app.filesDir, "broken.json").apply { writeText("""{"inbounds":[{"type":"tun","address":["172.19.0.1/30"]}],"outbounds":[]}""") }
        ProfileManager.create(Profile(userOrder = 0, name = "broken", typed = TypedProfile().apply { path = config.path; type = TypedProfile.Type.Local }), true)
        Settings.startedByUser = true
        BoxService.start()
        // The service is built from the intent that BoxService.start sent, then run through
        // onCreate and onStartCommand.
        Robolectric.buildService(VPNService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // After the refusal the service must clear running and reset startedByUser.
        assertNull(VPNService.running)
        assertFalse(Settings.startedByUser)
    }
}
