/*
 * Forwards a captured NoxiraUiState and the cast arguments to restartStateHeader for kind 0,
 * restartStateBody for kind 1 or restartStateFooter for any other kind.
 */
package io.nekohasekai.sfa.noxira;

public final class NoxiraUiStateLambda implements sd.p_2 {
    public final int kind;
    public final NoxiraUiState state;

    public NoxiraUiStateLambda(NoxiraUiState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Casting happens before dispatch, so an argument of the wrong type fails whatever the
        // kind.
        int kind = this.kind;
        v2.n composerNode = (v2.n) composer;
        int changedFlags = (Integer) changed;
        switch (kind) {
            case 0:
                return NoxiraAppKt.restartStateHeader(state, composerNode, changedFlags);
            case 1:
                return NoxiraAppKt.restartStateBody(state, composerNode, changedFlags);
            default:
                return NoxiraAppKt.restartStateFooter(state, composerNode, changedFlags);
        }
    }
}
