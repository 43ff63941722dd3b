/*
 * Holds a NoxiraUiState, two sd.a_2 callbacks, an sd.l_2 callback and an int. It passes all of
 * them with its cast arguments to NoxiraAppKt.restartStatePanel when kind is 0, or to
 * restartStateSheet for any other kind.
 */
package io.nekohasekai.sfa.noxira;

public final class NoxiraAppStateLambda implements sd.p_2 {
    public final int kind;
    public final NoxiraUiState state;
    public final sd.a_2 onClick;
    public final sd.a_2 onDismiss;
    public final sd.l_2 onChange;
    /**
     * Fixed at construction and passed unchanged on every call, separately from the changed value
     * that invoke receives.
     */
    public final int flags;

    /**
     * kind is the last argument here, though it is the first field.
     */
    public NoxiraAppStateLambda(NoxiraUiState state, sd.a_2 onClick, sd.a_2 onDismiss, sd.l_2 onChange, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onChange = onChange;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                {
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppKt.restartStatePanel(state, onClick, onDismiss, onChange, flags, composerNode, changedFlags);
                }
            default:
                {
                    v2.n composerNode = (v2.n) composer;
                    int changedFlags = (Integer) changed;
                    return NoxiraAppKt.restartStateSheet(state, onClick, onDismiss, onChange, flags, composerNode, changedFlags);
                }
        }
    }
}
