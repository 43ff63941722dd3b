/*
 * Forwards a three-argument call to one of four NoxiraAppKt methods chosen by kind, passing the
 * captured object first. Kinds 0 to 2 cast it to Account and the scope to x, and any other kind
 * casts them to NoxiraUiState and k1_2.
 */
package io.nekohasekai.sfa.noxira;

import r1.k1_2;
import r1.x;

public final class NoxiraAccountLambda implements sd.q_2 {
    public final int kind;
    /**
     * Its real type depends on kind, so a mismatch fails only when invoke runs.
     */
    public final Object account;

    public NoxiraAccountLambda(int kind, Object account) {
        this.kind = kind;
        this.account = account;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (kind) {
            case 0:
                return NoxiraAppKt.accountColumnContent((Account) account, (x) scope, (v2.n) composer, (Integer) changed);
            case 1:
                return NoxiraAppKt.accountColumnDetails((Account) account, (x) scope, (v2.n) composer, (Integer) changed);
            case 2:
                return NoxiraAppKt.accountColumnActions((Account) account, (x) scope, (v2.n) composer, (Integer) changed);
            default:
                return NoxiraAppKt.stateRowContent((NoxiraUiState) account, (k1_2) scope, (v2.n) composer, (Integer) changed);
        }
    }
}
