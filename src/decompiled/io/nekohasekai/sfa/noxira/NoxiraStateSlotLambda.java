/*
 * Captures a NoxiraUiState, an sd.a_2 and an int, and on invoke forwards them with the cast
 * arguments. Kind 0 goes to restartStateWithAction, kind 1 to restartStateWithCallback, and any
 * other kind to restartStateWithHandler.
 */
package io.nekohasekai.sfa.noxira;

public final class NoxiraStateSlotLambda implements sd.p_2 {
    public final int kind;
    public final NoxiraUiState state;
    public final sd.a_2 onClick;
    public final int flags;

    public NoxiraStateSlotLambda(NoxiraUiState state, sd.a_2 onClick, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The casts run before the switch, so a bad argument fails for every kind.
        int kind = this.kind;
        v2.n composerNode = (v2.n) composer;
        int changedFlags = (Integer) changed;
        switch (kind) {
            case 0:
                return NoxiraAppKt.restartStateWithAction(state, onClick, flags, composerNode, changedFlags);
            case 1:
                return NoxiraAppKt.restartStateWithCallback(state, onClick, flags, composerNode, changedFlags);
            default:
                return NoxiraAppKt.restartStateWithHandler(state, onClick, flags, composerNode, changedFlags);
        }
    }
}
