/*
 * Names three DNS choices, and getEntries returns them in declaration order from a list built once
 * when the class loads.
 */
package io.nekohasekai.sfa.noxira;

import kotlin.enums.EnumEntriesKt;

public enum DnsProvider {
    CLOUDFLARE,
    GOOGLE,
    SYSTEM;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
