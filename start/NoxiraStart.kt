/*
 * The start command's example (mvn -B -q test -Pstart): does the host's part only. It starts the
 * account service stand-in, launches NoxiraActivity pointed at it, waits until the first screen
 * settles and prints the texts on screen.
 */
@file:OptIn(InternalComposeUiApi::class)

import android.os.Looper
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import io.nekohasekai.sfa.noxira.MainLooperRecomposer
import io.nekohasekai.sfa.noxira.NoxiraActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NoxiraStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val standIn = NoxiraApiStandIn.start(0)
        System.setProperty("noxira.api.url", standIn.baseUrl())
        System.setProperty("javax.net.ssl.trustStore", standIn.trustStorePath())
        System.setProperty("javax.net.ssl.trustStorePassword", standIn.trustStorePassword())
        // The main looper's recomposer, as on a device, driven by the looper's clock below.
        val ruleRecomposer = WindowRecomposerPolicy.getAndSetFactory(MainLooperRecomposer)
        ActivityScenario.launch(NoxiraActivity::class.java).use {
            val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
            var last = emptyList<String>()
            var stableSince = System.currentTimeMillis()
            // Settled: the same texts on screen for two seconds.
            compose.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                val texts = compose.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes()
                    .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
                if (texts != last) {
                    last = texts
                    stableSince = System.currentTimeMillis()
                }
                System.currentTimeMillis() - stableSince > 2_000
            }
            println("NoxiraActivity shows:")
            last.forEach { println("  $it") }
        }
        WindowRecomposerPolicy.setFactory(ruleRecomposer)
        standIn.stop()
    }
}
