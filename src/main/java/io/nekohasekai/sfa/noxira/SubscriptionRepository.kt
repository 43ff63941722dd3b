/*
 * Turns a proxy subscription, downloaded over HTTPS or passed in as text, into ServerNode entries
 * with JSON outbound configs. fetch and parseContent hand the text to parseContentValue, which
 * splits it with extractLinks and maps each link through parseNode. parseNode and parseOutbound
 * route each link by scheme to parseVmess, parseShadowsocks or parseStandard. Each of these
 * returns a display name and a config, built partly by the shared tlsOptions and transportOptions
 * from a flat parameter map.
 */
package io.nekohasekai.sfa.noxira

import android.content.Context
import android.util.Base64
import io.nekohasekai.sfa.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.security.MessageDigest

class SubscriptionRepository(context: Context? = null) {
    private val http = NoxiraHttp(context)

    /**
     * A null or blank URL returns an empty list without any request, and any scheme other than
     * https is rejected before the request is built.
     */
    suspend fun fetch(subscriptionUrl: String?): List<ServerNode> = withContext(Dispatchers.IO) {
        if (subscriptionUrl.isNullOrBlank()) return@withContext emptyList()
        val url = URL(subscriptionUrl)
        if (url.protocol.lowercase() != "https") throw Exception("Ссылка подписки должна использовать HTTPS")
        val request = Request.Builder().url(url.toString()).header("Accept", "text/plain, application/json").header("User-Agent", "Noxira-Shield-Android/${BuildConfig.VERSION_NAME}").build()
        http.execute(request, true).use {
            // A status outside 2xx fails with the code in the message. A missing body reads as
            // empty text, which parseContentValue then rejects because it yields no servers.
            if (it.code !in 200..299) throw Exception("Не удалось обновить подписку (${it.code})")
            parseContentValue(it.body?.string().orEmpty())
        }
    }

    suspend fun parseContent(content: String): List<ServerNode> = withContext(Dispatchers.IO) {
        parseContentValue(content)
    }

    /**
     * One bad link does not stop the rest: its exception is kept, and the method throws only if no
     * node survives, quoting the first non-blank message. Unsupported schemes return null from
     * parseNode without recording an error, so a list holding only those gets the generic
     * no-servers message.
     */
    private fun parseContentValue(content: String): List<ServerNode> {
        val errors = mutableListOf<Throwable>()
        val nodes = extractLinks(content).mapIndexedNotNull { index, link ->
            runCatching { parseNode(index, link) }
                .onFailure(errors::add)
                .getOrNull()
        }
        if (nodes.isEmpty()) {
            val details = errors.firstOrNull()?.message?.takeIf { it.isNotBlank() }
                ?.let { "Не удалось разобрать серверы: $it" }
                ?: "В подписке нет поддерживаемых серверов"
            throw Exception(details)
        }
        return nodes
    }

    /**
     * Unlike parseNode, an unsupported scheme throws here instead of being skipped, and only the
     * config half of the parsed pair is returned.
     */
    fun parseOutbound(link: String): JSONObject? {
        val parsed = when {
            link.startsWith("vmess://", true) -> parseVmess(link)
            link.startsWith("ss://", true) -> parseShadowsocks(link)
            Regex("^(vless|trojan|hysteria2|hy2)://", RegexOption.IGNORE_CASE).containsMatchIn(link) -> parseStandard(link)
            else -> throw IllegalArgumentException("Протокол сервера не поддерживается")
        }
        return parsed.second
    }

    private fun parseNode(index: Int, link: String): ServerNode? {
        val parsed = when {
            link.startsWith("vmess://", true) -> parseVmess(link)
            link.startsWith("ss://", true) -> parseShadowsocks(link)
            Regex("^(vless|trojan|hysteria2|hy2)://", RegexOption.IGNORE_CASE).containsMatchIn(link) -> parseStandard(link)
            else -> return null
        }
        val (name, config) = parsed
        val server = config.getString("server")
        val protocol = config.getString("type").uppercase()
        // The id is the first 16 hex characters of the SHA-256 of "index:name:server". The index
        // counts skipped links too, so moving a link within the list changes its id.
        val id = sha256("$index:$name:$server").take(16)
        // The public name is the text before the first middle dot, bar, em dash or hyphen:
        // "Germany · Fast" gives "Germany" and "Frankfurt-1" gives "Frankfurt". A name that starts
        // with a separator falls back to the auto-select label.
        val publicName = name.split(Regex("[·|—-]")).firstOrNull()?.trim()?.takeIf { it.isNotBlank() } ?: "Автовыбор"
        return ServerNode(id, name, publicName, inferCountryCode(name, server), server, protocol, link)
    }

    // Accepts a JSON array, a JSON object with "links", plain text or base64-encoded text.
    private fun extractLinks(content: String): List<String> {
        var value = content.trim().removePrefix("\uFEFF")
        // A parse failure, or an object without a "links" array, leaves the text unchanged. Array
        // entries are joined with newlines so they go through the same line split as plain text.
        runCatching {
            val links = if (value.startsWith("[")) JSONArray(value) else JSONObject(value).optJSONArray("links")
            links?.let { array -> value = List(array.length()) { array.optString(it) }.joinToString("\n") }
        }
        // Decoding is tried only when there is no scheme separator and the text holds nothing but
        // standard or URL-safe base64 characters. A failed decode keeps the original text.
        if (!value.contains("://") && Regex("^[A-Za-z0-9+/_=\\r\\n-]+$").matches(value)) {
            runCatching { value = decodeBase64(value.replace(Regex("\\s"), "")) }
        }
        return value.lineSequence().map { it.trim() }.filter { it.isNotBlank() }.toList()
    }

    private fun parseStandard(link: String): Pair<String, JSONObject> {
        val uri = URI(link)
        val protocol = uri.scheme.lowercase()
        val params = parseQuery(uri.rawQuery)
        val server = uri.host ?: throw IllegalArgumentException("Не указан адрес сервера")
        val port = uri.port.takeIf { it > 0 } ?: throw IllegalArgumentException("Не указан порт сервера")
        // The split happens on the raw text before decoding, so an encoded colon inside the
        // account survives.
        val account = decode(uri.rawUserInfo.orEmpty().substringBefore(':'))
        val type = if (protocol == "hy2") "hysteria2" else protocol
        val config = JSONObject().put("type", type).put("tag", "proxy").put("server", server).put("server_port", port)
        when (type) {
            "vless" -> {
                config.put("uuid", account)
                params["flow"]?.takeIf(String::isNotBlank)?.let { config.put("flow", it) }
            }
            "trojan", "hysteria2" -> config.put("password", account)
        }
        tlsOptions(params, server)?.let { config.put("tls", it) }
        transportOptions(params)?.let { config.put("transport", it) }
        // A missing obfs-password becomes an empty string.
        if (type == "hysteria2" && !params["obfs"].isNullOrBlank()) {
            config.put("obfs", JSONObject().put("type", params["obfs"]).put("password", params["obfs-password"].orEmpty()))
        }
        val name = decode(uri.rawFragment.orEmpty()).ifBlank { "${type.uppercase()} · $server" }
        return name to config
    }

    private fun parseVmess(link: String): Pair<String, JSONObject> {
        val json = JSONObject(decodeBase64(link.substringAfter("vmess://", link)))
        val server = json.getString("add")
        // VMess fields are renamed to the URI query keys so that tlsOptions and transportOptions
        // can be shared. sni falls back to host, and path serves both as the ws or http path and
        // as the gRPC service name.
        val params = mapOf("security" to if (json.optString("tls") == "tls") "tls" else "", "sni" to json.optString("sni").ifBlank { json.optString("host") }, "fp" to json.optString("fp"), "type" to json.optString("net"), "path" to json.optString("path"), "host" to json.optString("host"), "serviceName" to json.optString("path"))
        val config = JSONObject().put("type", "vmess").put("tag", "proxy").put("server", server).put("server_port", json.optInt("port")).put("uuid", json.getString("id")).put("security", json.optString("scy", "auto")).put("alter_id", json.optInt("aid", 0))
        tlsOptions(params, server)?.let { config.put("tls", it) }
        transportOptions(params)?.let { config.put("transport", it) }
        return json.optString("ps").ifBlank { "VMess · $server" } to config
    }

    private fun parseShadowsocks(link: String): Pair<String, JSONObject> {
        val uri = URI(link)
        val server = uri.host ?: throw IllegalArgumentException("Не указан адрес сервера")
        // User info is either "method:password" or its base64 form.
        val userInfo = uri.rawUserInfo.orEmpty().let { if (it.contains(":")) decode(it) else decodeBase64(it) }
        val split = userInfo.indexOf(':')
        // A value of -1 means there is no colon and 0 means an empty method; an empty password is
        // allowed.
        if (split <= 0) throw IllegalArgumentException("Некорректные данные Shadowsocks")
        val config = JSONObject().put("type", "shadowsocks").put("tag", "proxy").put("server", server).put("server_port", uri.port).put("method", userInfo.substring(0, split)).put("password", userInfo.substring(split + 1))
        val name = decode(uri.rawFragment.orEmpty()).ifBlank { "Shadowsocks · $server" }
        return name to config
    }

    private fun tlsOptions(params: Map<String, String>, server: String): JSONObject? {
        val security = params["security"]
        // Any other security value, or none at all, produces no tls object.
        if (security != "tls" && security != "reality") return null
        // The server name comes from sni, then host, then the server address. allowInsecure counts
        // only as "1" or "true".
        val tls = JSONObject().put("enabled", true).put("server_name", params["sni"]?.takeIf(String::isNotBlank) ?: params["host"]?.takeIf(String::isNotBlank) ?: server).put("insecure", params["allowInsecure"] == "1" || params["allowInsecure"] == "true")
        params["fp"]?.takeIf(String::isNotBlank)?.let { tls.put("utls", JSONObject().put("enabled", true).put("fingerprint", it)) }
        // Reality is enabled by a non-blank pbk alone, even when security is "tls"; a missing sid
        // becomes an empty short id.
        if (!params["pbk"].isNullOrBlank()) {
            tls.put("reality", JSONObject().put("enabled", true).put("public_key", params["pbk"]).put("short_id", params["sid"].orEmpty()))
        }
        return tls
    }

    private fun transportOptions(params: Map<String, String>): JSONObject? {
        // A missing type key, or any type other than ws, grpc or http, gives no transport. VMess
        // always supplies a type, so an empty net ends in the null branch.
        val type = params["type"] ?: return null
        // ws and http both default a blank path to "/". ws sends the host as a Host header, while
        // http sends it as a one-element array.
        return when (type) {
            "ws" -> JSONObject().put("type", "ws").put("path", params["path"].orEmpty().ifBlank { "/" }).also { result -> params["host"]?.takeIf(String::isNotBlank)?.let { result.put("headers", JSONObject().put("Host", it)) } }
            "grpc" -> JSONObject().put("type", "grpc").put("service_name", params["serviceName"].orEmpty())
            "http" -> JSONObject().put("type", "http").put("path", params["path"].orEmpty().ifBlank { "/" }).also { result -> params["host"]?.takeIf(String::isNotBlank)?.let { result.put("host", JSONArray().put(it)) } }
            else -> null
        }
    }

    /**
     * Each part splits at its first "=". A part without one maps to an empty value, and a repeated
     * key keeps its last value.
     */
    private fun parseQuery(query: String?) = (query.orEmpty().split('&').filter { it.isNotBlank() }.associate { part -> decode(part.substringBefore('=')) to decode(part.substringAfter('=', "")) })

    // Tries a leading two-letter code, then a country name, then the server's top-level domain.
    internal fun inferCountryCode(name: String, server: String): String {
        // Only codes that some alias maps to are accepted, both for the leading prefix and for the
        // top-level domain.
        val supported = countryAliases.values.toSet()
        // The two letters must be followed by a separator or the end: "[de] Berlin" gives DE,
        // while "Deutschland" fails at the "u" and goes on to the alias search.
        Regex("^[\\s\\[(]*([a-z]{2})(?=\\s|\\]|\\)|\\||·|_|#|-|$)", RegexOption.IGNORE_CASE).find(name)
            ?.groupValues?.get(1)?.uppercase()?.takeIf(supported::contains)?.let { return it }
        // Separators become spaces so that aliases match whole words: "United_States #2" becomes
        // "united states 2" and matches "united states". Aliases are tried in table order and the
        // first hit wins.
        val cleanName = name.lowercase().replace(Regex("[_|·#-]+")," ").replace(Regex("\\s+")," ")
        countryAliases.entries.firstOrNull { Regex("(?:^|\\s)${Regex.escape(it.key)}(?:\\s|$)").containsMatchIn(cleanName) }?.value?.let { return it }
        // Exactly two letters must follow the last dot: "node.example.fi" gives FI, while ".com"
        // does not match.
        Regex("\\.([a-z]{2})$").find(server.lowercase())?.groupValues?.get(1)?.uppercase()?.takeIf(supported::contains)?.let { return it }
        return ""
    }

    // Percent escapes only: a plus sign in a link is itself, not a space.
    private fun decode(value: String) = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8")

    private fun decodeBase64(value: String): String {
        // URL-safe characters are mapped back to the standard alphabet, and padding fills the
        // length to a multiple of four, so a six-character value gets "==".
        val normalized = value.trim().replace('-', '+').replace('_', '/')
        val padded = normalized.padEnd(((normalized.length + 3) / 4) * 4, '=')
        return String(Base64.decode(padded, Base64.DEFAULT))
    }

    /**
     * Each byte becomes two lowercase hex digits, 64 characters in all, of which parseNode keeps
     * the first 16.
     */
    private fun sha256(value: String) = MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        // Country names in English and Russian mapped to ISO country codes.
        private val countryAliases = mapOf(
            "germany" to "DE", "deutschland" to "DE", "германия" to "DE",
            "netherlands" to "NL", "нидерланды" to "NL",
            "finland" to "FI", "финляндия" to "FI",
            "france" to "FR", "франция" to "FR",
            "sweden" to "SE", "швеция" to "SE",
            "switzerland" to "CH", "швейцария" to "CH",
            "poland" to "PL", "польша" to "PL",
            "austria" to "AT", "австрия" to "AT",
            "spain" to "ES", "испания" to "ES",
            "italy" to "IT", "италия" to "IT",
            "norway" to "NO", "норвегия" to "NO",
            "denmark" to "DK", "дания" to "DK",
            "belgium" to "BE", "бельгия" to "BE",
            "czechia" to "CZ", "чехия" to "CZ",
            "romania" to "RO", "румыния" to "RO",
            "bulgaria" to "BG", "болгария" to "BG",
            "estonia" to "EE", "эстония" to "EE",
            "latvia" to "LV", "латвия" to "LV",
            "lithuania" to "LT", "литва" to "LT",
            "ukraine" to "UA", "украина" to "UA",
            "russia" to "RU", "россия" to "RU",
            "turkey" to "TR", "турция" to "TR",
            "united kingdom" to "GB", "великобритания" to "GB",
            "united states" to "US", "usa" to "US", "сша" to "US",
            "canada" to "CA", "канада" to "CA",
            "singapore" to "SG", "сингапур" to "SG",
            "japan" to "JP", "япония" to "JP",
            "south korea" to "KR", "корея" to "KR",
            "india" to "IN", "индия" to "IN",
            "australia" to "AU", "австралия" to "AU",
            "brazil" to "BR", "бразилия" to "BR",
            "kazakhstan" to "KZ", "казахстан" to "KZ",
            "israel" to "IL", "израиль" to "IL",
            "uae" to "AE", "оаэ" to "AE"
        )
    }
}
