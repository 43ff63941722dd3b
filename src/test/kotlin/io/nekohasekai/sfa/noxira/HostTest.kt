@file:OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)

package io.nekohasekai.sfa.noxira

import NoxiraApiStandIn
import android.app.Application
import android.os.Looper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.VPNService
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * The main looper's recomposer, as on a device: the compose rule's own runs unconfined, so a state
 * update from an IO thread would recompose on that thread. Endless animations wait, as the rule's
 * clock has them do, so they can't keep the looper busy.
 */
val MainLooperRecomposer = WindowRecomposerFactory { view ->
    view.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    })
}

/** The host's part for the tests: the account service stand-in, the activity and the started service. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()
    lateinit var standIn: NoxiraApiStandIn

    @Before
    fun pointAtStandIn() {
        ruleRecomposer = WindowRecomposerPolicy.getAndSetFactory(MainLooperRecomposer)
        // Each test has a new Application; the view model factory's singleton would keep the first.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        ShadowVpnService.setPrepareResult(null)
        standIn = server
        standIn.setLatestVersion("1.0.11")
        standIn.setMandatory(false)
        standIn.setSubscriptionContentEnabled(true)
        System.setProperty("noxira.api.url", standIn.baseUrl())
        System.setProperty("javax.net.ssl.trustStore", standIn.trustStorePath())
        System.setProperty("javax.net.ssl.trustStorePassword", standIn.trustStorePassword())
    }

    private val scenarios = mutableListOf<ActivityScenario<NoxiraActivity>>()
    private lateinit var ruleRecomposer: WindowRecomposerFactory

    @After
    fun closeAll() {
        scenarios.forEach { it.close() }
        BoxService.stop()
        WindowRecomposerPolicy.setFactory(ruleRecomposer)
    }

    fun launch(): ActivityScenario<NoxiraActivity> = ActivityScenario.launch(NoxiraActivity::class.java).also { scenarios += it }

    /** Waits while the main looper's clock moves on, so delayed main-thread work runs too. */
    fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) = try {
        compose.waitUntil(timeoutMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            condition()
        }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("timed out; on screen: ${texts()}; state: ${scenarios.lastOrNull()?.let { state() }}", e)
    }

    /** The view model's state behind the last launched activity. */
    fun state(): NoxiraUiState {
        lateinit var state: NoxiraUiState
        scenarios.last().onActivity { state = ViewModelProvider(it)[NoxiraViewModel::class.java].state.value }
        return state
    }

    fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitText(text: String, substring: Boolean = false) = waitFor { shown(text, substring) }

    fun click(text: String) {
        // An enabled control only: a disabled one (a dialog button while work runs) ignores the click.
        val enabled = hasText(text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Disabled)
        waitFor { compose.onAllNodes(enabled).fetchSemanticsNodes().isNotEmpty() }
        // The click action itself: a touch can miss a control that moves as the screen loads.
        compose.onAllNodes(enabled).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    fun type(field: String, value: String) = compose.onAllNodesWithText(field).onFirst().performTextInput(value)

    /** Launches the app and asks for a login code from its e-mail step. */
    fun requestCode(email: String) {
        launch()
        waitText("Email")
        type("Email", email)
        click("Получить код")
    }

    /** Logs in through the app's own API client and saves the token as a verified login does. */
    fun signedIn(email: String = "user@example.com"): String = runBlocking {
        val api = NoxiraApi()
        val challenge = api.requestLoginCode(email)
        api.verifyLoginCode(email, challenge.challengeId, standIn.lastCode(email)).token
    }.also { NoxiraPreferences(app).saveToken(it) }

    /** Runs the VPN service that the app asked the system to start. */
    fun runStartedService() {
        waitFor { shadowOf(app).peekNextStartedService() != null }
        Robolectric.buildService(VPNService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    companion object {
        val server: NoxiraApiStandIn by lazy { NoxiraApiStandIn.start(0) }
    }
}
