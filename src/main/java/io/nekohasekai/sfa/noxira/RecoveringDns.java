package io.nekohasekai.sfa.noxira;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import xe.i_2;

/**
 * Tries networkLookup first and calls secureLookup only when the first throws or returns nothing.
 */
public final class RecoveringDns implements i_2 {
    public static final int $stable = 0;
    private final sd.l_2 networkLookup;
    private final sd.l_2 secureLookup;

    public RecoveringDns(sd.l_2 networkLookup, sd.l_2 secureLookup) {
        networkLookup.getClass();
        secureLookup.getClass();
        this.networkLookup = networkLookup;
        this.secureLookup = secureLookup;
    }

    @Override
    public List<InetAddress> lookup(String hostname) {
        hostname.getClass();
        UnknownHostException networkError;
        try {
            List<InetAddress> networkAddresses = invokeLookup(networkLookup, hostname);
            // An empty list counts as a failure, so the secure lookup still runs.
            if (networkAddresses.isEmpty()) {
                networkError = new UnknownHostException(hostname);
            } else {
                return networkAddresses;
            }
        } catch (UnknownHostException networkErrorCaught) {
            networkError = networkErrorCaught;
        }
        try {
            List<InetAddress> secureAddresses = invokeLookup(secureLookup, hostname);
            // An empty secure result is not returned and falls through to the throw.
            if (!secureAddresses.isEmpty()) {
                return secureAddresses;
            }
        } catch (UnknownHostException secureError) {
            dd.a_2.a(networkError, secureError);
        }
        // Reached when both lookups fail or come back empty; the network-side error is the one
        // thrown.
        throw sneakyThrow(networkError);
    }

    // The lookup functions may throw UnknownHostException without declaring it.
    private static List<InetAddress> invokeLookup(sd.l_2 lookup, String hostname) throws UnknownHostException {
        return (List) lookup.invoke(hostname);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
