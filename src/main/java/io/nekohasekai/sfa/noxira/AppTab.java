/*
 * Names four tabs, and getEntries gives them in declaration order from a list built once at class
 * load.
 */
package io.nekohasekai.sfa.noxira;

import kotlin.enums.EnumEntriesKt;

public enum AppTab {
    HOME,
    SERVERS,
    ACCOUNT,
    SETTINGS;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
