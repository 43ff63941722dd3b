package io.nekohasekai.sfa.noxira;

import p0.g_2;

public enum AppTab {
    /**
     * Declaration order fixes ordinals and the order of values(), so reordering changes both.
     */
    HOME,
    SERVERS,
    ACCOUNT,
    SETTINGS;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final kd.a_2 $ENTRIES = g_2.u(values());

    public static kd.a_2 getEntries() {
        return $ENTRIES;
    }
}
