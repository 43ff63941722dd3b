package io.nekohasekai.sfa.noxira

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextClearance
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.ShadowVpnServiceBuilder
import io.nekohasekai.sfa.bg.VPNService
import io.nekohasekai.sfa.database.ProfileManager
import io.nekohasekai.sfa.database.Settings
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** One test a job, through NoxiraActivity and the stand-ins. */
class JobsTest : HostTest() {
    private fun connect() {
        waitText("VLESS")
        click("Подключить")
        runStartedService()
        waitText("Подключено")
    }

    @Test
    fun launchShowsLoginWithoutSavedToken() {
        launch()
        waitText("Получить код")
        assertFalse(shown("Главная"))
    }

    @Test
    fun requestCodeMovesToCodeStepAndMalformedEmailOnlyShowsMessage() {
        requestCode("not-an-email")
        waitText("Введите корректный email")
        assertTrue(shown("Получить код"))
        compose.onAllNodesWithText("Email").onFirst().performTextClearance()
        type("Email", "Code@Example.com ")
        click("Получить код")
        waitText("Код из письма")
        assertTrue(shown("code@example.com"))
        assertNotNull(standIn.lastCode("code@example.com"))
    }

    @Test
    fun verifyCodeShowsAccountSavesTokenAndLoadsServers() {
        requestCode("verify@example.com")
        waitText("Код из письма")
        type("Код из письма", standIn.lastCode("verify@example.com"))
        click("Войти")
        waitText("Главная")
        assertNotNull(NoxiraPreferences(app).loadToken())
        click("Аккаунт")
        waitText("verify@example.com")
        click("Серверы")
        waitText("Нидерланды")
        assertEquals(5, NoxiraPreferences(app).loadServers().size)
    }

    @Test
    fun changeEmailReturnsToEmailStep() {
        requestCode("change@example.com")
        click("Изменить email")
        waitText("Получить код")
        assertFalse(shown("Код из письма"))
    }

    @Test
    fun restoreSessionShowsMainScreenAndEndedSessionAsksToLogInAgain() {
        val token = signedIn()
        launch().use { waitText("Главная") }
        standIn.endSession(token)
        launch()
        waitText("Войдите в аккаунт снова")
        assertTrue(shown("Получить код"))
        assertNull(NoxiraPreferences(app).loadToken())
    }

    @Test
    fun refreshFallsBackToSubscriptionUrlAndAsksTheService() {
        val token = signedIn()
        standIn.setSubscriptionContentEnabled(false)
        launch()
        click("Серверы")
        waitText("Finland")
        standIn.endSession(token)
        click("Главная")
        click("Обновить подписку")
        waitText("Сессия истекла")
    }

    @Test
    fun selectedServerIsKeptAcrossLaunches() {
        signedIn()
        launch().use {
            click("Серверы")
            click("Finland")
            waitText("Подключить")
            assertTrue(shown("Finland"))
        }
        val id = NoxiraPreferences(app).loadSelectedServerId()
        assertEquals("Finland", NoxiraPreferences(app).loadServers().single { it.id == id }.publicName)
        launch()
        waitText("Finland")
    }

    @Test
    fun connectAfterConsentRunsTunnelAndDisconnectStopsIt() {
        signedIn()
        ShadowVpnService.setPrepareResult(Intent("consent"))
        val scenario = launch()
        waitText("VLESS")
        click("Подключить")
        scenario.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            assertEquals("consent", request.intent.action)
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, null)
        }
        runStartedService()
        waitText("Подключено")
        waitText("B/s", substring = true)
        val profile = ProfileManager.get(Settings.selectedProfile)!!
        assertEquals("Noxira Shield", profile.name)
        assertTrue(File(profile.typed.path).readText().contains("\"tun\""))
        assertEquals(listOf("172.19.0.1/30"), ShadowVpnServiceBuilder.lastConfig!!.addresses)
        assertNotNull(Libbox.current)
        // Stopped from outside the app (its notification), then started again: a new session's time.
        val firstStart = state().connectedAt!!
        BoxService.stop()
        waitText("Не подключено")
        ShadowVpnService.setPrepareResult(null)
        connect()
        assertTrue(state().connectedAt!! > firstStart)
        click("Отключить")
        waitText("Не подключено")
        assertNull(Libbox.current)
        assertNull(VPNService.running)
    }

    @Test
    fun tunnelSettingChangeRestartsTunnelOthersDoNot() {
        signedIn()
        launch()
        connect()
        click("Настройки")
        click("Уведомления")
        waitFor { !NoxiraPreferences(app).loadSettings().notifications }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).peekNextStartedService())
        click("Google")
        runStartedService()
        assertEquals(DnsProvider.GOOGLE, NoxiraPreferences(app).loadSettings().dnsProvider)
        assertTrue(File(ProfileManager.get(Settings.selectedProfile)!!.typed.path).readText().contains("8.8.8.8"))
    }

    @Test
    fun appSelectorShowsLaunchableNetworkAppsAndSavesTicks() {
        installApp("org.example.chat", "Chat", internet = true, launchable = true)
        installApp("org.example.offline", "Offline", internet = false, launchable = true)
        installApp("org.example.service", "Service", internet = true, launchable = false)
        installApp("org.example.maps", "Maps", internet = true, launchable = true)
        signedIn()
        launch()
        click("Настройки")
        click("Выбор приложений")
        click("Выбрать приложения")
        waitText("Chat")
        assertFalse(shown("Offline") || shown("Service"))
        type("Поиск приложения", "map")
        waitFor { !shown("Chat") }
        click("Maps")
        waitText("Выбрано: 1")
        click("Очистить")
        waitText("Выбрано: 0")
        click("Maps")
        click("Сохранить")
        waitText("Выбрано приложений: 1")
        assertEquals(setOf("org.example.maps"), NoxiraPreferences(app).loadSettings().vpnAppPackages)
    }

    @Test
    fun silentUpdateCheckOffersUpdateAndInstallsIt() {
        standIn.setLatestVersion("1.0.12")
        launch()
        waitText("1.0.12")
        click("Установить")
        // The installer reports the committed session through the status broadcast.
        waitFor { shadowOf(app).broadcastIntents.any { it.action == "io.nekohasekai.sfa.INSTALL_STATUS" } }
        click("Напомнить позже")
        waitFor { !shown("Доступно обновление") }
    }

    @Test
    fun accountTabShowsDetailsAndLogoutEndsSession() {
        val token = signedIn("account@example.com")
        launch()
        click("Аккаунт")
        waitText("account@example.com")
        assertTrue(shown("Пробный период") && shown("Осталось дней"))
        click("Выйти из аккаунта")
        waitText("Получить код")
        assertNull(NoxiraPreferences(app).loadToken())
        waitFor { runCatching { runBlocking { NoxiraApi().restoreAccount(token) } }.isFailure }
    }

    @Test
    fun bootReceiverStartsTunnelOnlyWithAutoConnectAndProfile() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)
        Settings.selectedProfile = 1L
        app.sendBroadcast(boot)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).peekNextStartedService())
        NoxiraPreferences(app).saveSettings(AppSettings(autoConnect = true))
        app.sendBroadcast(boot)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VPNService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(Settings.startedByUser)
    }

    @Test
    fun messageShowsAsSnackbarAndClears() {
        requestCode("bad")
        waitText("Введите корректный email")
        waitFor { !shown("Введите корректный email") }
    }

    private fun installApp(name: String, label: String, internet: Boolean, launchable: Boolean) {
        val manager = shadowOf(app.packageManager)
        manager.installPackage(PackageInfo().apply {
            packageName = name
            requestedPermissions = if (internet) arrayOf("android.permission.INTERNET") else null
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                nonLocalizedLabel = label
                flags = ApplicationInfo.FLAG_INSTALLED
                enabled = true
            }
        })
        if (launchable) {
            val component = ComponentName(name, "$name.Main")
            manager.addActivityIfNotPresent(component)
            manager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }
}
