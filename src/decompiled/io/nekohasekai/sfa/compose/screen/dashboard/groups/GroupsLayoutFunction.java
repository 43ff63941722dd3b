/*
 * Three-argument callback with two bodies. Kind 0 forwards the stored provider to
 * GroupsScreenKt.actionContent. Any other kind acts as a measure step: it reads a dimension from
 * the provider on each call, turns it into a pixel bound checked against the incoming constraints,
 * and measures the child with constraints derived from that bound.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import ed.v_2;

import g4.f1_2;
import g4.o0_2;
import g4.r0_2;

import i1.b0_2;

import j2.o_2;

import sd.q_2;

import v2.n;

public final class GroupsLayoutFunction implements q_2 {
    public final int kind;
    public final sd.a_2 provider;

    public GroupsLayoutFunction(int i, sd.a_2 provider) {
        kind = i;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        switch (kind) {
            case 0:
                {
                    b0_2 scope = (b0_2) o;
                    n composer = (n) o1;
                    int changed = (Integer) o2;
                    return GroupsScreenKt.actionContent(provider, scope, composer, changed);
                }
            default:
                {
                    r0_2 scope = (r0_2) o;
                    o0_2 measurable = (o0_2) o1;
                    f5.a_2 constraints = (f5.a_2) o2;
                    float dimension = ((f5.f_2) provider.invoke()).X;
                    long constraintsValue = constraints.a;
                    // An unspecified (NaN) dimension falls back to 0 px
                    int bound = f5.b_2.f(!f5.f_2.c(dimension, Float.NaN) ? scope.H(dimension) : 0, constraintsValue);
                    // The child is measured with a copy of the constraints built from bound, and
                    // the layout reports exactly the placeable's X and Y as its width and height.
                    f1_2 placeable = measurable.e(f5.a_2.a(constraints.a, 0, 0, bound, 0, 11));
                    int width = placeable.X;
                    int height = placeable.Y;
                    o_2 placement = new o_2(placeable, 9);
                    return scope.E(width, height, v_2.X, placement);
                }
        }
    }
}
