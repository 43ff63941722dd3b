/*
 * Holds only an index. On each invoke it casts its two arguments to v2.n and Integer and forwards
 * them to a static method of ComposableSingletons$NoxiraAppKt or
 * ComposableSingletons$NoxiraAppSelectorKt picked by that index. Nothing else is stored, so two
 * instances with the same index behave the same.
 */
package io.nekohasekai.sfa.noxira;

public final class ComposableSingletonLambda implements sd.p_2 {
    public final int index;

    public ComposableSingletonLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int index = this.index;
        v2.n composerNode = (v2.n) composer;
        // Unboxing throws NullPointerException for a null second argument and ClassCastException
        // for a non-Integer, before any target runs.
        int changedFlags = (Integer) changed;
        // Indexes 0 to 5 give NoxiraAppKt content and 6 the search placeholder. Any other index, not
        // only 7, gives the search icon.
        switch (index) {
            case 0:
                return ComposableSingletons$NoxiraAppKt.f(composerNode, changedFlags);
            case 1:
                return ComposableSingletons$NoxiraAppKt.h(composerNode, changedFlags);
            case 2:
                return ComposableSingletons$NoxiraAppKt.g(composerNode, changedFlags);
            case 3:
                return ComposableSingletons$NoxiraAppKt.b(composerNode, changedFlags);
            case 4:
                return ComposableSingletons$NoxiraAppKt.c(composerNode, changedFlags);
            case 5:
                return ComposableSingletons$NoxiraAppKt.d(composerNode, changedFlags);
            case 6:
                return ComposableSingletons$NoxiraAppSelectorKt.b(composerNode, changedFlags);
            default:
                return ComposableSingletons$NoxiraAppSelectorKt.c(composerNode, changedFlags);
        }
    }
}
