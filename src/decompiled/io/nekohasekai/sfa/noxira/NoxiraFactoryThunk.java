/*
 * Defers one of five zero-argument calls until invoke, picked by kind. Each is given the captured
 * source cast to sd.l_2, Context, NoxiraUiState, z0_2 or Application, in that kind order. Kind 4
 * and above build a NoxiraViewModel, and a source of the wrong type fails only when invoke runs.
 */
package io.nekohasekai.sfa.noxira;

import android.app.Application;
import android.content.Context;

import v2.z0_2;

public final class NoxiraFactoryThunk implements sd.a_2 {
    public final int kind;
    public final Object source;

    public NoxiraFactoryThunk(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return NoxiraAppKt.callbackFactory((sd.l_2) source);
            case 1:
                return NoxiraAppKt.createForContext((Context) source);
            case 2:
                return NoxiraAppKt.deriveFromState((NoxiraUiState) source);
            case 3:
                return NoxiraAppSelectorKt.readSelection((z0_2) source);
            default:
                return NoxiraViewModel.create((Application) source);
        }
    }
}
