// Stands in for the device's tunnel interface, which this host lacks: a Robolectric shadow of
// VpnService.Builder that keeps what the service configures and hands back one end of a pipe.
package io.nekohasekai.sfa.bg

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter

@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    // What one builder was given; `peer` is the other end of the interface's pipe (write end).
    class TunConfig {
        val addresses = mutableListOf<String>()
        val routes = mutableListOf<String>()
        var mtu = 0
        var session: String? = null
        var peer: ParcelFileDescriptor? = null
    }

    @RealObject
    private lateinit var builder: VpnService.Builder
    private val config = TunConfig()

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder {
        config.addresses += "$address/$prefixLength"
        return builder
    }

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder {
        config.routes += "$address/$prefixLength"
        return builder
    }

    @Implementation
    fun setMtu(mtu: Int): VpnService.Builder {
        config.mtu = mtu
        return builder
    }

    @Implementation
    fun setSession(session: String): VpnService.Builder {
        config.session = session
        return builder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        val (read, write) = ParcelFileDescriptor.createPipe()
        config.peer = write
        lastConfig = config
        return read
    }

    companion object {
        // The config of the last established interface, or null.
        @JvmStatic
        var lastConfig: TunConfig? = null

        @Resetter
        @JvmStatic
        fun reset() {
            lastConfig = null
        }
    }
}
