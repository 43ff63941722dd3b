/*
 * Captures a text, a second value, a j3.r_2, a long and two ints for a two-argument call. The
 * String constructor sets kind 0 and defers to NoxiraAppKt.restartLabeledText. The g_2 constructor
 * sets kind 1, calls o2.b itself and returns y_2.a.
 */
package io.nekohasekai.sfa.noxira;

import dd.y_2;

import q2.o2;

import w3.g_2;

public final class NoxiraCoroutineLambda implements sd.p_2 {
    public final int kind;
    public final String text;
    /**
     * Holds a String for kind 0 and a g_2 for kind 1, matching the constructor used, so the cast
     * in invoke succeeds.
     */
    public final Object value;
    public final j3.r_2 scope;
    public final long timeout;
    public final int flags;
    public final int mask;

    public NoxiraCoroutineLambda(String text, String value, j3.r_2 scope, long timeout, int flags, int mask) {
        this.kind = 0;
        this.text = text;
        this.value = value;
        this.scope = scope;
        this.timeout = timeout;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                {
                    String value = (String) this.value;
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppKt.restartLabeledText(text, value, scope, timeout, flags, mask, composerNode, changedFlags);
                }
            default:
                {
                    g_2 icon = (g_2) this.value;
                    v2.n composerNode = (v2.n) composer;
                    ((Integer) changed).getClass();
                    // The changed argument is only cast and null-checked, never used. The lowest
                    // bit is set on the captured flags before they go through v2.s_2.I, and mask
                    // goes last to o2.b.
                    int updatedFlags = v2.s_2.I(flags | 1);
                    o2.b(icon, text, scope, timeout, composerNode, updatedFlags, mask);
                    return y_2.a;
                }
        }
    }

    public NoxiraCoroutineLambda(g_2 value, String text, j3.r_2 scope, long timeout, int flags, int mask) {
        this.kind = 1;
        this.value = value;
        this.text = text;
        this.scope = scope;
        this.timeout = timeout;
        this.flags = flags;
        this.mask = mask;
    }
}
