/*
 * Captures a label, an enabled flag, an sd.a_2 and an int, and forwards them with the cast
 * arguments. Kind 0 goes to NoxiraAppKt.restartTextButton and any other kind to restartTextAction.
 */
package io.nekohasekai.sfa.noxira;

public final class NoxiraStringLambda implements sd.p_2 {
    public final int kind;
    public final String text;
    public final boolean enabled;
    public final sd.a_2 onClick;
    public final int flags;

    /**
     * kind comes last here though it is the first field, and all other values are stored as given,
     * with no null checks.
     */
    public NoxiraStringLambda(String text, boolean enabled, sd.a_2 onClick, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                {
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppKt.restartTextButton(text, enabled, onClick, flags, composerNode, changedFlags);
                }
            default:
                {
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppKt.restartTextAction(text, enabled, onClick, flags, composerNode, changedFlags);
                }
        }
    }
}
