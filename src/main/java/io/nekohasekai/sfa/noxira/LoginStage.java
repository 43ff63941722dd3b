/*
 * Names two login steps, EMAIL then CODE, and getEntries returns them from a list built once at
 * class load.
 */
package io.nekohasekai.sfa.noxira;

import kotlin.enums.EnumEntriesKt;

public enum LoginStage {
    EMAIL,
    CODE;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
