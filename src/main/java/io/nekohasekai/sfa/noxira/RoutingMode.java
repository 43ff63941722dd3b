package io.nekohasekai.sfa.noxira;

import p0.g_2;

public enum RoutingMode {
    /**
     * Declaration order fixes ordinals, so reordering changes stored ordinals.
     */
    ALL,
    SELECTED;

    /**
     * Built once from values(), so getEntries returns the same object each call.
     */
    private static final kd.a_2 $ENTRIES = g_2.u(values());

    public static kd.a_2 getEntries() {
        return $ENTRIES;
    }
}
