/*
 * Single-argument callback bound to an s2_2 whose getValue it reads on each call. Kind 0 hands the
 * state and the argument to GroupsScreenKt.applyGraphicsLayer. Kind 1 draws with the color held in
 * the state. Kinds 2, 3 and any other value pass the state's float to c on the argument cast to
 * o0_2.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import dd.y_2;

import q3.b0_2;
import q3.o0_2;
import q3.t_2;

import sd.l_2;

import v2.s2_2;

public final class GroupsStyleFunction implements l_2 {
    public final int kind;
    public final s2_2 state;

    public GroupsStyleFunction(s2_2 state, int i) {
        kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return GroupsScreenKt.applyGraphicsLayer(state, (b0_2) o);
            case 1:
                {
                    s3.d_2 drawScope = (s3.d_2) o;
                    // The state must hold a t_2 here, or the cast throws ClassCastException. The
                    // color drawn is its a field, read fresh on every draw.
                    long color = ((t_2) state.getValue()).a;
                    // Only draw when the color is specified
                    if (!t_2.c(color, t_2.h)) {
                        n2.l_2.q(drawScope, color, 0L, 0L, 0.0F, null, 126);
                    }
                    return y_2.a;
                }
            case 2:
                {
                    b0_2 layerScope = (b0_2) o;
                    // The state must hold a Number; the float is read on each call, so a later
                    // state change is picked up the next time this runs.
                    float floatValue = ((Number) state.getValue()).floatValue();
                    ((o0_2) layerScope).c(floatValue);
                    return y_2.a;
                }
            case 3:
                {
                    b0_2 layerScope = (b0_2) o;
                    float floatValue = ((Number) state.getValue()).floatValue();
                    ((o0_2) layerScope).c(floatValue);
                    return y_2.a;
                }
            default:
                {
                    b0_2 layerScope = (b0_2) o;
                    float floatValue = ((Number) state.getValue()).floatValue();
                    ((o0_2) layerScope).c(floatValue);
                    return y_2.a;
                }
        }
    }
}
