/*
 * Captures a flag and two ints and, on each invoke, passes them with the arguments cast to v2.n
 * and Integer to NoxiraAppKt.restartFlagRow.
 */
package io.nekohasekai.sfa.noxira;

public final class NoxiraAppSlotLambda implements sd.p_2 {
    public final boolean flag;
    public final int start;
    public final int end;

    /**
     * Takes start, end, then flag.
     */
    public NoxiraAppSlotLambda(int start, int end, boolean flag) {
        this.flag = flag;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        v2.n composerNode = (v2.n) composer;
        int changedFlags = (Integer) changed;
        return NoxiraAppKt.restartFlagRow(flag, start, end, composerNode, changedFlags);
    }
}
