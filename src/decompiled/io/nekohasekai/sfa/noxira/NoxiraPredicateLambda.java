/*
 * Keeps only a kind and, on each invoke, casts its single argument to the type that kind expects
 * and passes it to one of six static helpers. That type is PackageInfo for kind 0, PackageCache
 * for 1 and 2, String for 3 and 4, and Byte for SubscriptionRepository.byteToHex at kind 5 and
 * above.
 */
package io.nekohasekai.sfa.noxira;

import android.content.pm.PackageInfo;

import io.nekohasekai.sfa.compose.shared.PackageCache;

public final class NoxiraPredicateLambda implements sd.l_2 {
    public final int kind;

    public NoxiraPredicateLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return NoxiraAppSelectorKt$NoxiraAppSelectorDialog$1$1$1$1.includePackage((PackageInfo) value);
            case 1:
                return NoxiraAppSelectorKt$NoxiraAppSelectorDialog$1$1$1$1.packageSortKey((PackageCache) value);
            case 2:
                return NoxiraAppSelectorKt.packageKey((PackageCache) value);
            case 3:
                return NoxiraConfigBuilder.isNonBlank((String) value);
            case 4:
                return NoxiraConfigBuilder.normalizeRule((String) value);
            default:
                return SubscriptionRepository.byteToHex((Byte) value);
        }
    }
}
