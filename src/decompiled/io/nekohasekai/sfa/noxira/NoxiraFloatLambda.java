/*
 * Captures a float and two ints and forwards them, with the arguments cast to v2.n and Integer, to
 * NoxiraAppKt.restartWeightedRow on every invoke.
 */
package io.nekohasekai.sfa.noxira;

public final class NoxiraFloatLambda implements sd.p_2 {
    public final float weight;
    public final int start;
    public final int end;

    /**
     * Order is start, end, weight.
     */
    public NoxiraFloatLambda(int start, int end, float weight) {
        this.weight = weight;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        v2.n composerNode = (v2.n) composer;
        int changedFlags = (Integer) changed;
        return NoxiraAppKt.restartWeightedRow(weight, start, end, composerNode, changedFlags);
    }
}
