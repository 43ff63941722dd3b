/*
 * Talks to the account service over HTTP and turns its JSON replies into the app's model objects.
 * Each public suspend call goes through request, which joins the path to the base address, adds
 * JSON and client headers and a bearer token when one is given, runs the call on the IO
 * dispatcher, and returns the parsed body or throws NoxiraApiException carrying the server's
 * message and HTTP status. Login takes two calls in order: requestLoginCode returns a challenge
 * id, and verifyLoginCode sends it back with the emailed code to get a session token and the
 * account. That token then authorizes restoreAccount, fetchSubscriptionContent and logout, while
 * checkForUpdate sends none.
 */
package io.nekohasekai.sfa.noxira

import android.content.Context
import io.nekohasekai.sfa.BuildConfig
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONObject

class NoxiraApi(context: Context? = null) {
    /**
     * A noxira.api.url system property, when set, replaces the default; paths start with a slash
     * and are appended as they are, so a base ending in a slash yields a double slash.
     */
    private val baseUrl = System.getProperty("noxira.api.url", "https://api.service.example")
    private val http = NoxiraHttp(context)

    suspend fun requestLoginCode(email: String): LoginChallenge {
        val data = request(
            "/api/account/login/request",
            method = "POST",
            body = JSONObject().put("email", email)
        )
        // expiresIn falls back to 600 when the reply omits it, while a missing challengeId makes
        // getString throw JSONException.
        return LoginChallenge(
            challengeId = data.getString("challengeId"),
            expiresIn = data.optInt("expiresIn", 600)
        )
    }

    suspend fun verifyLoginCode(email: String, challengeId: String, code: String): VerifiedSession {
        val data = request(
            "/api/account/login/verify",
            method = "POST",
            body = JSONObject()
                .put("email", email)
                .put("challengeId", challengeId)
                .put("code", code)
                .put("client", "android")
        )
        // optString gives an empty string for a missing key, so an absent token and a blank one
        // both end in NoxiraApiException with no status code.
        val token = data.optString("sessionToken")
        if (token.isBlank()) throw NoxiraApiException("Сервер не выдал токен Android-приложения")
        return VerifiedSession(token, parseAccount(data.getJSONObject("account")))
    }

    suspend fun restoreAccount(token: String): Account {
        val data = request("/api/account/session", token = token)
        return parseAccount(data.getJSONObject("account"))
    }

    suspend fun checkForUpdate(currentVersion: String): ClientUpdate? {
        // URL-encoded so the version stays a single query value, e.g. "1.0 beta" is sent as
        // "1.0+beta".
        val encodedVersion = URLEncoder.encode(currentVersion, Charsets.UTF_8.name())
        val data = request("/api/client-updates/android?currentVersion=$encodedVersion")
        val update = data.getJSONObject("update")
        if (!update.optBoolean("updateAvailable", false)) return null
        val downloadUrl = update.optString("downloadUrl")
        val latestVersion = update.optString("latestVersion")
        // An update that is flagged as available but lacks a link or a version is reported as no
        // update.
        if (downloadUrl.isBlank() || latestVersion.isBlank()) return null
        return ClientUpdate(
            latestVersion = latestVersion,
            downloadUrl = downloadUrl,
            sha256 = update.optionalString("sha256"),
            releaseNotes = update.optionalString("releaseNotes"),
            mandatory = update.optBoolean("mandatory", false)
        )
    }

    suspend fun fetchSubscriptionContent(token: String): String {
        val data = request("/api/account/subscription", token = token)
        val content = data.optString("content")
        if (content.isBlank()) throw NoxiraApiException("Сервер вернул пустую подписку")
        return content
    }

    /**
     * The reply body is ignored, but a non-2xx status still throws like any other call.
     */
    suspend fun logout(token: String) {
        request("/api/account/logout", method = "POST", token = token)
    }

    private suspend fun request(
        path: String,
        method: String = "GET",
        token: String? = null,
        body: JSONObject? = null
    ): JSONObject = withContext(Dispatchers.IO) {
        // A POST without a JSON body still needs an (empty) request body
        val requestBody = body?.toString()?.toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        ) ?: if (method == "POST") ByteArray(0).toRequestBody(null) else null
        val request = Request.Builder()
            .url("$baseUrl$path")
            .header("Accept", "application/json")
            .header("User-Agent", "VpnClient-Android/${BuildConfig.VERSION_NAME}")
            .method(method, requestBody)
            .apply {
                // The header is added only for a non-blank token, so calls made without a session
                // go out unauthenticated.
                if (!token.isNullOrBlank()) header("Authorization", "Bearer $token")
            }
            .build()
        // use closes the response on both the success path and the throwing path.
        http.execute(request).use { response ->
            val payload = response.body?.string()
            // An empty or non-JSON body becomes an empty object, so an error reply falls back to
            // the status-code text and a successful reply makes the caller's required get calls
            // throw JSONException.
            val data = runCatching { JSONObject(payload.orEmpty()) }.getOrDefault(JSONObject())
            if (!response.isSuccessful) {
                // {"error":{"message":"x"}} gives "x", {"error":"x"} gives "x", and anything else,
                // such as an HTML page with status 502, gives the generic service-error text with
                // 502.
                val error = when (val raw = data.opt("error")) {
                    is JSONObject -> raw.optString("message", "Ошибка сервиса (${response.code})")
                    is String -> raw
                    else -> "Ошибка сервиса (${response.code})"
                }
                throw NoxiraApiException(error, response.code)
            }
            data
        }
    }

    private fun JSONObject.optionalString(name: String): String? = NoxiraApiKt.optionalString(this, name)

    private fun parseAccount(account: JSONObject): Account {
        // A missing referralStats object leaves clicks, purchases and bonus days at zero.
        val stats = account.optJSONObject("referralStats")
        return Account(
            email = account.optString("email"),
            telegram = account.optionalString("telegram"),
            status = account.optionalString("status"),
            plan = account.optionalString("plan"),
            planTitle = account.optionalString("planTitle"),
            daysLeft = account.optInt("daysLeft", 0),
            accessIssuedAt = account.optionalString("accessIssuedAt"),
            expiresAt = account.optionalString("expiresAt"),
            subscriptionUrl = account.optionalString("subscriptionUrl"),
            upgradeUrl = account.optionalString("upgradeUrl"),
            orderCode = account.optionalString("orderCode"),
            referralCode = account.optionalString("referralCode"),
            referralStats = ReferralStats(
                clicks = stats?.optInt("clicks", 0) ?: 0,
                purchases = stats?.optInt("purchases", 0) ?: 0,
                bonusDays = stats?.optInt("bonusDays", 0) ?: 0
            ),
            clientChatLinked = account.optBoolean("clientChatLinked", false),
            paymentStatus = account.optionalString("paymentStatus"),
            wataTransactionStatus = account.optionalString("wataTransactionStatus"),
            isTrial = account.optBoolean("isTrial", false)
        )
    }
}
