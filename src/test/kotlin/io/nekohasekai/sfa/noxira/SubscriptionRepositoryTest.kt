/*
 * Tests how SubscriptionRepository turns subscription content into ServerNode lists and single
 * links into outbound JSON objects. The content can be plain lines, URL-safe base64, a JSON array
 * or an object with a links array. check parses a link both ways, compares the node fields and
 * then walks dotted paths into the outbound. Further cases cover country-code inference, errors
 * for content with no usable servers, HTTPS-only fetching, and how percent-escapes and plus signs
 * are kept in links.
 */
package io.nekohasekai.sfa.noxira

import java.net.URLEncoder
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionRepositoryTest {
    private val repo = SubscriptionRepository()

    /**
     * The URL-safe alphabet without padding can yield '-' and '_' and no trailing '=', which the
     * parser has to accept.
     */
    private fun b64(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
    /**
     * URLEncoder writes spaces as '+'; they are switched to %20 so fragment names decode back with
     * real spaces.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")
    private fun parse(content: String) = runBlocking { repo.parseContent(content) }
    /**
     * Gives the message of whatever the block throws, or null when it completes.
     */
    private fun error(block: suspend () -> Any?) = runCatching { runBlocking { block() } }.exceptionOrNull()?.message
    /**
     * opt returns null for a missing last key, so an expected null asserts that the field is
     * absent, as with tls.reality for trojan.
     */
    private fun JSONObject.at(path: String): Any? = path.split('.').fold<String, Any?>(this) { o, k -> (o as JSONObject).opt(k) }

    private val vless = "vless://uuid-1@127.0.0.1:443?security=reality&sni=www.example.com&fp=chrome&pbk=PUB&sid=ab" +
        "&type=grpc&serviceName=svc&flow=xtls-rprx-vision#" + enc("DE · Frankfurt")
    private fun trojan(name: String) = "trojan://tpass@node.example.se:443?security=tls&sni=t.example.com&allowInsecure=1&type=ws#" + enc(name)

    /**
     * The link must give exactly one node, keep the raw link verbatim, and produce an outbound
     * tagged proxy.
     */
    private fun check(link: String, node: List<String>, outbound: Map<String, Any?>) {
        val parsed = parse(link).single()
        assertEquals(node, listOf(parsed.name, parsed.publicName, parsed.countryCode, parsed.server, parsed.protocol))
        assertEquals(link, parsed.rawLink)
        val json = repo.parseOutbound(link)!!
        assertEquals("proxy", json.getString("tag"))
        outbound.forEach { (path, value) -> assertEquals(path, value, json.at(path)) }
    }

    @Test
    fun parsesEveryLinkKind() {
        // "DE · Frankfurt" gives publicName and country DE from the part before the separator;
        // reality, uTLS, grpc and flow all reach the outbound.
        check(vless, listOf("DE · Frankfurt", "DE", "DE", "127.0.0.1", "VLESS"), mapOf(
            "type" to "vless", "server_port" to 443, "uuid" to "uuid-1", "flow" to "xtls-rprx-vision",
            "tls.enabled" to true, "tls.server_name" to "www.example.com", "tls.utls.fingerprint" to "chrome",
            "tls.reality.public_key" to "PUB", "tls.reality.short_id" to "ab",
            "transport.type" to "grpc", "transport.service_name" to "svc"))
        // The vmess port arrives as the string "8443" but must come out as an integer; host serves
        // as both the TLS server name and the Host header.
        val vmess = "vmess://" + b64("""{"ps":"Нидерланды | Amsterdam","add":"vpn.example.com","port":"8443","id":"uuid-2",""" +
            """"aid":"0","net":"ws","path":"/ws","host":"cdn.example.com","tls":"tls"}""")
        // The part before "|" becomes publicName, and the country code NL is inferred from that
        // country name.
        check(vmess, listOf("Нидерланды | Amsterdam", "Нидерланды", "NL", "vpn.example.com", "VMESS"), mapOf(
            "type" to "vmess", "server_port" to 8443, "uuid" to "uuid-2", "tls.server_name" to "cdn.example.com",
            "transport.type" to "ws", "transport.path" to "/ws", "transport.headers.Host" to "cdn.example.com"))
        // The userinfo is base64 of "method:password", split on the colon.
        check("ss://" + b64("aes-256-gcm:secret") + "@127.0.0.1:8388#" + enc("Finland — Helsinki"),
            listOf("Finland — Helsinki", "Finland", "FI", "127.0.0.1", "SHADOWSOCKS"),
            mapOf("type" to "shadowsocks", "server_port" to 8388, "method" to "aes-256-gcm", "password" to "secret"))
        // Plain userinfo has %40 decoded to '@'. Without a fragment, the name becomes "Shadowsocks
        // · host" and the country stays empty.
        check("ss://chacha20-ietf-poly1305:p%40ss@127.0.0.1:8389",
            listOf("Shadowsocks · 127.0.0.1", "Shadowsocks", "", "127.0.0.1", "SHADOWSOCKS"),
            mapOf("method" to "chacha20-ietf-poly1305", "password" to "p@ss", "server_port" to 8389))
        // An empty name falls back to "TROJAN · host", and SE comes from the host's top-level
        // domain. allowInsecure=1 sets tls.insecure, and ws without a path gets "/".
        check(trojan(""), listOf("TROJAN · node.example.se", "TROJAN", "SE", "node.example.se", "TROJAN"), mapOf(
            "type" to "trojan", "password" to "tpass", "tls.server_name" to "t.example.com", "tls.insecure" to true,
            "tls.reality" to null, "tls.utls" to null, "transport.path" to "/"))
        // hy2 maps to hysteria2; with no sni the server address becomes the TLS name, and no
        // transport object is written.
        check("hy2://hpass@127.0.0.1:8443?security=tls&obfs=salamander&obfs-password=op#" + enc("US | Los Angeles"),
            listOf("US | Los Angeles", "US", "US", "127.0.0.1", "HYSTERIA2"), mapOf(
            "type" to "hysteria2", "password" to "hpass", "tls.server_name" to "127.0.0.1",
            "obfs.type" to "salamander", "obfs.password" to "op", "transport" to null))
    }

    @Test
    fun everyContentFormGivesTheSameNodes() {
        // The lines include an unsupported http link and a duplicate vless link.
        val lines = listOf(vless, "http://a.example.com/unsupported?????", trojan("NL-1"), trojan("| Fast"), vless)
        // A BOM, CRLF line ends, empty lines and leading spaces are tolerated. The unsupported
        // link is dropped, and the duplicate is kept under its own id, giving four distinct ids.
        // "| Fast" has nothing before the separator, so its publicName falls back to the fixed
        // auto-select label.
        val plain = parse("\uFEFF" + lines.joinToString("\r\n\n  "))
        assertEquals(listOf("DE", "NL", "Автовыбор", "DE"), plain.map { it.publicName })
        assertEquals(4, plain.map { it.id }.toSet().size)
        val encoded = b64(lines.joinToString("\n"))
        // This guard makes sure the encoding really exercises the URL-safe characters.
        assertTrue(encoded.contains('-') || encoded.contains('_'))
        // Base64 wrapped into 60-character CRLF lines must parse to the same nodes as the plain
        // form.
        assertEquals(plain, parse(encoded.chunked(60).joinToString("\r\n")))
        assertEquals(plain, parse(JSONArray(lines).toString()))
        assertEquals(plain, parse(JSONObject().put("links", JSONArray(lines)).toString()))
    }

    @Test
    fun infersCountryCode() {
        // A bracketed code is read, and a leading code beats a later country name. An unknown
        // leading code falls back to that name. "Used" must not read as US. Underscores split
        // words, and a Russian country name is recognised. When the name gives nothing, the host's
        // .fr suffix is used and "Denmarkish" is not taken for Denmark. An unknown suffix gives an
        // empty code.
        mapOf(
            ("[fi] Helsinki" to "h.example.com") to "FI",
            ("NL Germany" to "h.example.com") to "NL",
            ("XX Germany" to "h.example.com") to "DE",
            ("Used server" to "h.example.com") to "",
            ("Fast_United_Kingdom" to "h.example.com") to "GB",
            ("Германия 1" to "h.example.com") to "DE",
            ("Denmarkish" to "h.example.fr") to "FR",
            ("Server" to "h.example.zz") to "",
        ).forEach { (input, code) -> assertEquals(input.first, code, repo.inferCountryCode(input.first, input.second)) }
    }

    @Test
    fun rejectsSubscriptionsWithoutUsableServers() {
        // Empty content and content with only unsupported schemes fail with the same message.
        assertEquals("В подписке нет поддерживаемых серверов", error { repo.parseContent("") })
        assertEquals("В подписке нет поддерживаемых серверов", error { repo.parseContent("http://a.example.com\nsocks://127.0.0.1:1") })
        val broken = "ss://" + b64("nocolon") + "@127.0.0.1:1"
        // When the only supported link fails to parse, its own error is appended to the message.
        // When another link succeeds, the broken one is simply dropped.
        assertEquals("Не удалось разобрать серверы: Некорректные данные Shadowsocks", error { repo.parseContent(broken) })
        assertEquals(listOf("TROJAN"), parse("$broken\n${trojan("x")}").map { it.protocol })
        // parseOutbound throws for an unsupported scheme rather than returning null.
        assertEquals("Протокол сервера не поддерживается", error { repo.parseOutbound("socks://127.0.0.1:1") })
    }

    @Test
    fun fetchNeedsHttpsAndReturnsNothingForBlankUrl() {
        assertEquals("Ссылка подписки должна использовать HTTPS", error { repo.fetch("http://127.0.0.1:9/sub") })
        // null, empty and blank URLs all give an empty list without raising an error.
        listOf(null, "", "  ").forEach { assertEquals(emptyList<ServerNode>(), runBlocking { repo.fetch(it) }) }
    }

    @Test
    fun percentEncodedColonAndPlainPlusStayInLink() {
        // %3A is decoded only after the userinfo is read, so the colon stays inside the password.
        assertEquals("pa:ss", repo.parseOutbound("trojan://pa%3Ass@127.0.0.1:443#x")!!.getString("password"))
        // Plus signs stay literal in the userinfo, the query and the fragment, never turning into
        // spaces.
        val link = "trojan://p+w@127.0.0.1:443?security=reality&pbk=k+1#A+B"
        assertEquals("A+B", parse(link).single().name)
        val json = repo.parseOutbound(link)!!
        assertEquals(listOf("p+w", "k+1"), listOf(json.at("password"), json.at("tls.reality.public_key")))
    }
}
