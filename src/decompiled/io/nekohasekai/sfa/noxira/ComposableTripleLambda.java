package io.nekohasekai.sfa.noxira;

import r1.k1_2;
import r1.x;

public final class ComposableTripleLambda implements sd.q_2 {
    public final int index;

    public ComposableTripleLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The index picks the target and the scope cast. 2 expects an x scope, the others k1_2,
        // and any index from 5 up gives the selector's Save label.
        switch (index) {
            case 0:
                return ComposableSingletons$NoxiraAppKt.a((k1_2) scope, (v2.n) composer, (Integer) changed);
            case 1:
                return ComposableSingletons$NoxiraAppKt.e((k1_2) scope, (v2.n) composer, (Integer) changed);
            case 2:
                return ComposableSingletons$NoxiraAppKt.i((x) scope, (v2.n) composer, (Integer) changed);
            case 3:
                return ComposableSingletons$NoxiraAppSelectorKt.a((k1_2) scope, (v2.n) composer, (Integer) changed);
            case 4:
                return ComposableSingletons$NoxiraAppSelectorKt.d((k1_2) scope, (v2.n) composer, (Integer) changed);
            default:
                return ComposableSingletons$NoxiraAppSelectorKt.e((k1_2) scope, (v2.n) composer, (Integer) changed);
        }
    }
}
