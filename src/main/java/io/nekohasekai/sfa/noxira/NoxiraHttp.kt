/*
 * Runs OkHttp requests with short timeouts and with automatic retries and redirects turned off.
 * When host lookup fails, it retries the request over each non-VPN internet network on the device.
 * Each retry client binds its sockets to that network and resolves names through RecoveringDns.
 * RecoveringDns is given the network's own resolver, with IPv4 addresses first, and a
 * DNS-over-HTTPS lookup done by secureLookup. The context is optional: without it, or without a
 * connectivity service, the first lookup error is thrown again.
 */
package io.nekohasekai.sfa.noxira

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException

class NoxiraHttp(private val context: Context? = null) {
  /**
   * Built on first use and shared by all calls.
   */
  private val client by lazy {
    OkHttpClient.Builder()
      .connectTimeout(8, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .callTimeout(25, TimeUnit.SECONDS)
      .retryOnConnectionFailure(false)
      .followRedirects(false)
      .followSslRedirects(false)
      .build()
  }

  fun execute(request: Request, forceNewConnection: Boolean = false): Response {
    // The derived client follows redirects and keeps the base timeouts; the retry clients below
    // are built from whichever client was chosen here.
    val activeClient = if (forceNewConnection) client.newBuilder().followRedirects(true).build() else client
    return try {
      activeClient.newCall(request).execute()
    } catch (first: UnknownHostException) {
      // Only UnknownHostException starts the fallback; other failures propagate from the first
      // call.
      val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: throw first
      // Retry over each non-VPN internet network, validated ones first
      manager.allNetworks
        .filter { network ->
          val capabilities = manager.getNetworkCapabilities(network)
          capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        }
        .sortedByDescending { network -> manager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true }
        .forEach { network ->
              val networkClient = activeClient.newBuilder()
                .socketFactory(network.socketFactory)
                .dns(RecoveringDns(
                  { host -> network.getAllByName(host).sortedBy { address -> address !is Inet4Address } },
                  { host -> secureLookup(network, host) },
                ))
                .build()
              try {
                // The first network that returns a response wins. A lookup failure is attached to
                // the original error and the next network is tried.
                return networkClient.newCall(request).execute()
              } catch (next: UnknownHostException) {
                first.addSuppressed(next)
              }
            }
      // Reached when no network qualifies or every one failed its lookup.
      throw first
    }
  }

  // Resolves A records through DNS-over-HTTPS on the given network
  private fun secureLookup(network: Network, host: String): List<InetAddress> {
    // A comma-separated system property replaces the default providers, and its entries are used
    // untrimmed.
    val providers = System.getProperty("noxira.doh.providers")?.split(',') ?: listOf(
      "https://8.8.8.8/resolve",
      "https://1.1.1.1/dns-query",
    )
    for (provider in providers) {
      // For example, host a.b gives provider?name=a.b&type=A, so only IPv4 records are asked for.
      val query = "$provider?name=${URLEncoder.encode(host, "UTF-8")}&type=A"
      // Opening the connection through the network sends the query over that network rather than
      // the default route.
      val connection = network.openConnection(URL(query)) as HttpsURLConnection
      try {
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.instanceFollowRedirects = false
        connection.setRequestProperty("Accept", "application/dns-json")
        // A non-200 status or an empty result moves on to the next provider, as do IOException and
        // JSONException from any step.
        val addresses = if (connection.responseCode == 200) {
          val body = connection.inputStream.bufferedReader().use { reader ->
            // Read one char past the limit to detect oversized responses
            val buffer = CharArray(65537)
            var total = 0
            while (total < 65537) {
              val read = reader.read(buffer, total, 65537 - total)
              if (read < 0) break
              total += read
            }
            if (total > 65536) throw IOException("DNS response too large")
            String(buffer, 0, total)
          }
          NoxiraHttpKt.parseDnsAddresses(body)
        } else emptyList()
        if (addresses.isNotEmpty()) return addresses
      } catch (e: IOException) {
        // try the next provider
      } catch (e: JSONException) {
        // try the next provider
      } finally {
        // Runs on every path, including the early return of addresses.
        connection.disconnect()
      }
    }
    // Thrown only after every provider failed or returned nothing.
    throw UnknownHostException("Не удалось определить адрес $host")
  }
}
