/*
 * Stores a list, four z0_2 values and the sd.a_2 and sd.l_2 callbacks given at construction, and
 * serves them as a two-argument sd.p_2 function. Each invoke casts its arguments to v2.n and
 * Integer. It then passes them, after all captured values in constructor order, to one of two
 * NoxiraAppSelectorKt methods chosen by kind.
 */
package io.nekohasekai.sfa.noxira;

import java.util.List;

import v2.z0_2;

public final class AppSelectorLambda implements sd.p_2 {
    /**
     * Kind 0 calls restartAppList, and every other value, not only 1, calls restartAppSelector.
     */
    public final int kind;
    public final List nodes;
    public final z0_2 first;
    public final z0_2 second;
    public final z0_2 third;
    public final z0_2 fourth;
    public final sd.a_2 onConfirm;
    public final sd.l_2 onChange;

    public AppSelectorLambda(List nodes, z0_2 first, z0_2 second, z0_2 third, z0_2 fourth, sd.a_2 onConfirm, sd.l_2 onChange, int kind) {
        this.kind = kind;
        this.nodes = nodes;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.onConfirm = onConfirm;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                {
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppSelectorKt.restartAppList(nodes, first, second, third, fourth, onConfirm, onChange, composerNode, changedFlags);
                }
            default:
                {
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppSelectorKt.restartAppSelector(nodes, first, second, third, fourth, onConfirm, onChange, composerNode, changedFlags);
                }
        }
    }
}
