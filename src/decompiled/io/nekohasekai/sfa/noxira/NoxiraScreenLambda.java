/*
 * Pairs a captured target with a kind. On each two-argument invoke it casts the target to the type
 * its NoxiraActivity or NoxiraAppKt method expects and forwards it with the cast arguments. Kinds
 * 0 to 6 each map to one method, and any other kind treats the target as a ClientUpdate.
 */
package io.nekohasekai.sfa.noxira;

import w3.g_2;

public final class NoxiraScreenLambda implements sd.p_2 {
    public final int kind;
    /**
     * Typed as Object, so a target that does not match its kind is accepted at construction and
     * fails with ClassCastException only at invoke.
     */
    public final Object target;

    public NoxiraScreenLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return NoxiraActivity.restartContent((NoxiraActivity) target, (v2.n) composer, (Integer) changed);
            case 1:
                return NoxiraAppKt.restartServerNodeItem((ServerNode) target, (v2.n) composer, (Integer) changed);
            case 2:
                return NoxiraAppKt.restartSubscriptionProgress((SubscriptionProgress) target, (v2.n) composer, (Integer) changed);
            case 3:
                return NoxiraAppKt.restartMessage((String) target, (v2.n) composer, (Integer) changed);
            case 4:
                return NoxiraAppKt.restartSettingsCard((AppSettings) target, (v2.n) composer, (Integer) changed);
            case 5:
                return NoxiraAppKt.restartAccountCard((Account) target, (v2.n) composer, (Integer) changed);
            case 6:
                return NoxiraAppKt.restartIcon((g_2) target, (v2.n) composer, (Integer) changed);
            default:
                return NoxiraAppKt.restartClientUpdate((ClientUpdate) target, (v2.n) composer, (Integer) changed);
        }
    }
}
