/*
 * Checks NoxiraApi's HTTP behaviour against a MockWebServer. The server's base URL is passed in
 * through the noxira.api.url system property before each NoxiraApi is constructed. Each test
 * queues canned responses with reply and runs suspend calls through call or fails. It then takes
 * the recorded requests back in the order they were sent, to check method, path, headers and JSON
 * body. Failed statuses and unusable bodies are expected to surface as NoxiraApiException with a
 * message, plus the status code when the failure came from HTTP. A success body missing a required
 * field surfaces as JSONException instead.
 */
package io.nekohasekai.sfa.noxira

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoxiraApiTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server,
     * port and response queue.
     */
    private val server = MockWebServer()
    private lateinit var api: NoxiraApi

    @Before
    fun setUp() {
        (server.dispatcher as QueueDispatcher).setFailFast(true)
        server.start()
        // server.url("") ends with a slash, so it is trimmed; otherwise paths such as
        // /api/account/session would be requested with a doubled slash.
        System.setProperty("noxira.api.url", server.url("").toString().trimEnd('/'))
        api = NoxiraApi()
    }

    @After
    fun tearDown() {
        // Clearing the property keeps later tests from pointing at a server that has already shut
        // down.
        System.clearProperty("noxira.api.url")
        server.shutdown()
    }

    /**
     * Responses are served strictly in queue order, one per request, whatever path the request
     * uses.
     */
    private fun reply(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))
    private fun <T> call(block: suspend () -> T) = runBlocking { block() }
    /**
     * runBlocking runs inside the lambda so an exception thrown by the suspend call reaches
     * assertThrows, which returns it for message and status checks.
     */
    private fun <E : Throwable> fails(type: Class<E>, block: suspend () -> Any?): E = assertThrows(type) { runBlocking { block() } }
    /**
     * Each call consumes the next recorded request, so it must be paired with requests in the
     * order they were made.
     */
    private fun sentJson() = JSONObject(server.takeRequest().body.readUtf8())

    @Test
    fun errorResponsesBecomeApiExceptions() {
        // Each triple is status, body and expected message. A nested error.message or a plain
        // error string is shown as-is. An error object without a message, an empty body or HTML
        // falls back to the generic text with the status in parentheses, e.g. 403 gives "(403)".
        val expected = listOf(
            Triple(400, """{"error":{"message":"X"}}""", "X"),
            Triple(401, """{"error":"Y"}""", "Y"),
            Triple(403, """{"error":{"code":7}}""", "Ошибка сервиса (403)"),
            Triple(500, "", "Ошибка сервиса (500)"),
            Triple(502, "<html>bad gateway</html>", "Ошибка сервиса (502)"),
        )
        expected.forEach { (code, body, _) -> reply(body, code) }
        // The 302 is queued last and must fail with code 302. The final count of six requests
        // shows the client never went on to /elsewhere.
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/elsewhere"))
        (expected.map { it.third to it.first } + ("Ошибка сервиса (302)" to 302)).forEach { (message, code) ->
            val e = fails(NoxiraApiException::class.java) { api.restoreAccount("t") }
            assertEquals(message to code, e.message to e.statusCode)
        }
        assertEquals(expected.size + 1, server.requestCount)
    }

    @Test
    fun loginCodeRequestAndVerification() {
        // The first body lacks challengeId, so requestLoginCode throws JSONException rather than
        // an API exception. The second body carries no other field, so the 600 in the expected
        // LoginChallenge comes from the API's own default.
        reply("{}")
        reply("""{"challengeId":"c1"}""")
        fails(JSONException::class.java) { api.requestLoginCode("a@example.com") }
        assertEquals(LoginChallenge("c1", 600), call { api.requestLoginCode("a@example.com") })
        // The first recorded request belongs to the failed call and is discarded.
        server.takeRequest()
        val request = server.takeRequest()
        assertEquals("POST /api/account/login/request", "${request.method} ${request.path}")
        assertEquals("a@example.com", JSONObject(request.body.readUtf8()).getString("email"))

        // A sessionToken of only spaces counts as missing. The resulting exception has no status
        // code because the HTTP exchange itself returned 200.
        reply("""{"sessionToken":" ","account":{"email":"a@example.com"}}""")
        reply("""{"sessionToken":"tok","account":{"email":"a@example.com"}}""")
        val e = fails(NoxiraApiException::class.java) { api.verifyLoginCode("a@example.com", "c1", "123456") }
        assertEquals("Сервер не выдал токен Android-приложения" to null, e.message to e.statusCode)
        assertEquals(VerifiedSession("tok", Account("a@example.com")), call { api.verifyLoginCode("a@example.com", "c1", "123456") })
        // Discards the request from the failed verify so the next read sees the successful one.
        sentJson()
        val sent = sentJson()
        assertEquals(listOf("a@example.com", "c1", "123456", "android"),
            listOf("email", "challengeId", "code", "client").map(sent::getString))
    }

    @Test
    fun tokenHeaderQueryEncodingAndAccountFields() {
        // telegram is null and status is blank. Both must end up equal to Account's defaults,
        // since the expected Account sets neither.
        reply("""{"account":{"email":"a@example.com","telegram":null,"status":"  ","plan":"pro","daysLeft":5,""" +
            """"referralStats":{"clicks":3},"isTrial":true}}""")
        reply("""{"account":{"email":"b@example.com"}}""")
        reply("""{"update":{"updateAvailable":false}}""")
        // An empty 200 body is enough for logout to complete without throwing.
        reply("")
        assertEquals(Account("a@example.com", plan = "pro", daysLeft = 5, referralStats = ReferralStats(clicks = 3), isTrial = true),
            call { api.restoreAccount("t") })
        // A blank token must send no Authorization header; this is the second null in the header
        // list below.
        call { api.restoreAccount(" ") }
        // The version is form-encoded into the query: the space becomes '+' and the literal '+'
        // becomes %2B, giving 1.0+beta%2B1.
        call { api.checkForUpdate("1.0 beta+1") }
        call { api.logout("t") }
        val requests = List(4) { server.takeRequest() }
        // The update check sends no token, so only the session and logout calls carry the bearer
        // header.
        assertEquals(listOf("Bearer t", null, null, "Bearer t"), requests.map { it.getHeader("Authorization") })
        assertEquals(listOf("GET /api/account/session", "GET /api/account/session",
            "GET /api/client-updates/android?currentVersion=1.0+beta%2B1", "POST /api/account/logout"),
            requests.map { "${it.method} ${it.path}" })
        // Logout is a POST with a zero-byte body.
        assertEquals(0L, requests[3].bodySize)
    }

    @Test
    fun updateNeedsAvailabilityUrlAndVersion() {
        val url = "https://dl.example.com/a.apk"
        // Each body must give null: the update is not available, the downloadUrl is missing, or
        // latestVersion is blank.
        listOf(
            """{"updateAvailable":false,"latestVersion":"2","downloadUrl":"$url"}""",
            """{"updateAvailable":true,"latestVersion":"2"}""",
            """{"updateAvailable":true,"latestVersion":" ","downloadUrl":"$url"}""",
        ).forEach {
            reply("""{"update":$it}""")
            assertNull(it, call { api.checkForUpdate("1.0") })
        }
        // A null sha256 and a blank releaseNotes both become null in ClientUpdate, while mandatory
        // is passed through.
        reply("""{"update":{"updateAvailable":true,"latestVersion":"2","downloadUrl":"$url","sha256":null,"releaseNotes":" ","mandatory":true}}""")
        assertEquals(ClientUpdate("2", url, null, null, true), call { api.checkForUpdate("1.0") })
    }

    @Test
    fun subscriptionContentMustNotBeBlank() {
        // Blank content fails with no status code; non-blank content is returned verbatim.
        reply("""{"content":"  "}""")
        reply("""{"content":"vless://x"}""")
        val e = fails(NoxiraApiException::class.java) { api.fetchSubscriptionContent("t") }
        assertEquals("Сервер вернул пустую подписку" to null, e.message to e.statusCode)
        assertEquals("vless://x", call { api.fetchSubscriptionContent("t") })
        // Both calls hit the same endpoint, so checking only the first recorded request is enough.
        assertEquals("GET /api/account/subscription", server.takeRequest().let { "${it.method} ${it.path}" })
    }
}
