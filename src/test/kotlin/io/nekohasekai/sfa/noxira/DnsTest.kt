package io.nekohasekai.sfa.noxira

import java.net.InetAddress
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DnsTest {
    private fun parse(json: String) = NoxiraHttpKt.parseDnsAddresses(json).map { it.hostAddress }
    private fun a(data: String) = """{"type":1,"data":"$data"}"""
    private val public = InetAddress.getByName("93.184.216.34")
    private val other = InetAddress.getByName("203.0.113.7")

    @Test
    fun keepsOnlyPublicIpv4FromSuccessfulAnswers() {
        val skipped = listOf("256.1.1.1", "-1.2.3.4", "1.2.3", "1.2.3.4.5", "a.b.c.d", "10.0.0.1", "172.16.0.1",
            "192.168.1.1", "127.0.0.1", "169.254.1.1", "224.0.0.1", "0.0.0.0").map(::a)
        val answers = listOf("""{"type":5,"data":"8.8.4.4"}""", "\"text\"", a("93.184.216.34")) + skipped +
            listOf(a("200.1.2.3"), a("93.184.216.34"))
        val body = answers.joinToString(",", "[", "]")
        assertEquals(listOf("93.184.216.34", "200.1.2.3"), parse("""{"Status":0,"Answer":$body}"""))
        assertEquals(emptyList<String>(), parse("""{"Status":2,"Answer":$body}"""))
        assertEquals(emptyList<String>(), parse("""{"Answer":$body}"""))
        assertEquals(emptyList<String>(), parse("""{"Status":0}"""))
    }

    @Test
    fun networkAnswerWinsAndSecureLookupIsOnlyAFallback() {
        val noSecure: (String) -> List<InetAddress> = { fail("secure lookup called"); emptyList() }
        assertEquals(listOf(public), RecoveringDns({ listOf(public) }, noSecure).lookup("h.example.com"))
        var asked: String? = null
        val secure: (String) -> List<InetAddress> = { asked = it; listOf(other) }
        assertEquals(listOf(other), RecoveringDns({ emptyList() }, secure).lookup("h.example.com"))
        assertEquals("h.example.com", asked)
        assertEquals(listOf(other), RecoveringDns({ throw UnknownHostException("net") }, secure).lookup("h.example.com"))
    }

    @Test
    fun bothFailingThrowsTheNetworkError() {
        val networkError = UnknownHostException("net")
        val secureError = UnknownHostException("secure")
        val both = assertThrows(UnknownHostException::class.java) {
            RecoveringDns({ throw networkError }, { throw secureError }).lookup("h.example.com")
        }
        assertSame(networkError, both)
        assertEquals(listOf(secureError), both.suppressed.toList())
        val secureEmpty = assertThrows(UnknownHostException::class.java) {
            RecoveringDns({ throw UnknownHostException("net2") }, { emptyList() }).lookup("h.example.com")
        }
        assertEquals("net2", secureEmpty.message)
        assertEquals(0, secureEmpty.suppressed.size)
        val allEmpty = assertThrows(UnknownHostException::class.java) {
            RecoveringDns({ emptyList() }, { emptyList() }).lookup("h.example.com")
        }
        assertEquals("h.example.com", allEmpty.message)
    }
}
