package io.nekohasekai.sfa.noxira;

import p0.g_2;

public enum DnsProvider {
    /**
     * Declaration order fixes ordinals and the order of values(), so reordering changes both.
     */
    CLOUDFLARE,
    GOOGLE,
    SYSTEM;

    /**
     * Built once from values(), so getEntries always returns this single instance.
     */
    private static final kd.a_2 $ENTRIES = g_2.u(values());

    public static kd.a_2 getEntries() {
        return $ENTRIES;
    }
}
