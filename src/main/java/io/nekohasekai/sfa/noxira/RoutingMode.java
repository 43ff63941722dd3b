/*
 * Names two routing choices, ALL and SELECTED, and getEntries returns them from a list built once
 * at class load.
 */
package io.nekohasekai.sfa.noxira;

import kotlin.enums.EnumEntriesKt;

public enum RoutingMode {
    ALL,
    SELECTED;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
