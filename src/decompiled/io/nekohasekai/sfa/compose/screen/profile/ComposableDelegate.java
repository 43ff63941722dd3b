/*
 * Packs a string and an int with a kind selector so that one two-argument function object can call
 * either of two recompose functions. Kind 0 goes to IconSelectionScreenKt.recomposeSectionHeader
 * and any other kind to NoxiraAppKt.recomposeStatusLabel, each with the stored pair followed by
 * both call arguments.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import io.nekohasekai.sfa.noxira.NoxiraAppKt;

public final class ComposableDelegate implements sd.p_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch(kind) {
            case 0:
                // The second call argument arrives boxed and is unboxed to int.
                return IconSelectionScreenKt.recomposeSectionHeader((String)this.name, this.code, (v2.n)arg0, (int)(Integer)arg1);
            default:
                return NoxiraAppKt.recomposeStatusLabel((String)this.name, this.code, (v2.n)arg0, (int)(Integer)arg1);
        }
    }
    
    public final String name;
    public final int code;
    public final int kind;

    public ComposableDelegate(final String name, final int code, final int kind) {
        this.kind = kind;
        this.name = name;
        this.code = code;
    }
}
