/*
 * Resolves host names for OkHttp with networkLookup first, turning to secureLookup only when that
 * throws UnknownHostException or returns nothing. The first non-empty list wins. If both fail, the
 * first lookup's error is thrown, carrying the second's as a suppressed exception when it threw.
 */
package io.nekohasekai.sfa.noxira;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public final class RecoveringDns implements Dns {
    private final kotlin.jvm.functions.Function1<String, List<InetAddress>> networkLookup;
    private final kotlin.jvm.functions.Function1<String, List<InetAddress>> secureLookup;

    public RecoveringDns(kotlin.jvm.functions.Function1<String, List<InetAddress>> networkLookup, kotlin.jvm.functions.Function1<String, List<InetAddress>> secureLookup) {
        networkLookup.getClass();
        secureLookup.getClass();
        this.networkLookup = networkLookup;
        this.secureLookup = secureLookup;
    }

    @Override
    public List<InetAddress> lookup(String hostname) {
        hostname.getClass();
        UnknownHostException networkError;
        // Only UnknownHostException is caught, so any other exception from networkLookup escapes
        // without a second attempt.
        try {
            List<InetAddress> networkAddresses = invokeLookup(networkLookup, hostname);
            if (networkAddresses.isEmpty()) {
                // An empty result becomes an UnknownHostException so there is always an error to
                // throw if the fallback fails too.
                networkError = new UnknownHostException(hostname);
            } else {
                return networkAddresses;
            }
        } catch (UnknownHostException networkErrorCaught) {
            networkError = networkErrorCaught;
        }
        try {
            List<InetAddress> secureAddresses = invokeLookup(secureLookup, hostname);
            if (!secureAddresses.isEmpty()) {
                return secureAddresses;
            }
        } catch (UnknownHostException secureError) {
            // An empty second result adds nothing, so the thrown error then holds only the first
            // failure.
            kotlin.ExceptionsKt.addSuppressed(networkError, secureError);
        }
        throw sneakyThrow(networkError);
    }

    // The lookup functions may throw UnknownHostException without declaring it.
    private static List<InetAddress> invokeLookup(kotlin.jvm.functions.Function1<String, List<InetAddress>> lookup, String hostname) throws UnknownHostException {
        return lookup.invoke(hostname);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
