/*
 * Delays a call on a captured sd.l_2 and ServerNode. invoke takes no arguments and runs
 * NoxiraAppKt.serverNodePrimaryAction for kind 0, or serverNodeSecondaryAction for any other kind.
 */
package io.nekohasekai.sfa.noxira;

public final class ServerNodeThunk implements sd.a_2 {
    public final int kind;
    public final sd.l_2 lookup;
    public final ServerNode node;

    public ServerNodeThunk(sd.l_2 lookup, ServerNode node, int kind) {
        this.kind = kind;
        this.lookup = lookup;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return NoxiraAppKt.serverNodePrimaryAction(lookup, node);
            default:
                return NoxiraAppKt.serverNodeSecondaryAction(lookup, node);
        }
    }
}
