/*
 * Three-argument callback whose kind picks one of five bodies. Kinds 0 to 2 forward the stored
 * target and flag to a group item, icon item or status composable. Kind 3 builds a modifier from a
 * click action and the flag. Any other kind measures a child and places it using a stored state.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import e7.k_2;

import ed.v_2;

import g4.f1_2;
import g4.o0_2;
import g4.r0_2;

import i1.b0_2;

import io.nekohasekai.sfa.compose.model.GroupItem;
import io.nekohasekai.sfa.compose.screen.profile.IconSelectionScreenKt;
import io.nekohasekai.sfa.compose.util.ProfileIcon;
import io.nekohasekai.sfa.noxira.NoxiraAppKt;

import j3.r_2;

import k2.a2_2;
import k2.b2_2;

import n3.g_2;

import r1.k1_2;
import r1.x;

import sd.l_2;
import sd.q_2;

import v2.m_2;
import v2.n;
import v2.s2_2;

public final class GroupsComposeFunction implements q_2 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * This constructor always sets kind to 2, so an instance built with it always forwards to
     * NoxiraAppKt.statusContent with the string as its target.
     */
    public GroupsComposeFunction(String s, boolean z) {
        kind = 2;
        flag = z;
        target = s;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // kind selects which composable body this instance stands for
        switch (kind) {
            case 0:
                {
                    GroupItem item = (GroupItem) target;
                    b0_2 scope = (b0_2) o;
                    n composer = (n) o1;
                    int changed = (Integer) o2;
                    return GroupsScreenKt.groupItemContent(item, flag, scope, composer, changed);
                }
            case 1:
                {
                    ProfileIcon icon = (ProfileIcon) target;
                    x scope = (x) o;
                    n composer = (n) o1;
                    int changed = (Integer) o2;
                    return IconSelectionScreenKt.iconItemContent(icon, flag, scope, composer, changed);
                }
            case 2:
                {
                    String s = (String) target;
                    k1_2 scope = (k1_2) o;
                    n composer = (n) o1;
                    int changed = (Integer) o2;
                    // statusContent takes flag before the string, the reverse of how they are
                    // stored.
                    return NoxiraAppKt.statusContent(flag, s, scope, composer, changed);
                }
            case 3:
                {
                    sd.a_2 onClick = (sd.a_2) target;
                    r_2 modifier = (r_2) o;
                    n composer = (n) o1;
                    v2.r_2 composerImpl = (v2.r_2) composer;
                    composerImpl.X(-196777734);
                    long color = ((a2_2) composerImpl.j(b2_2.a)).a;
                    boolean changed = composerImpl.e(color) | composerImpl.f(onClick);
                    boolean enabled = flag;
                    boolean invalid = changed | composerImpl.g(enabled);
                    Object remembered = composerImpl.L();
                    // invalid ORs the results of e(color), f(onClick) and g(enabled). If any is
                    // true, or L() returns the m_2.a marker, a new k2.b_2 is built and passed to
                    // g0; otherwise the value from L() is reused.
                    if (invalid || remembered == m_2.a) {
                        remembered = new k2.b_2(color, onClick, enabled);
                        composerImpl.g0(remembered);
                    }
                    r_2 result = g_2.e(modifier, (l_2) remembered);
                    composerImpl.p(false);
                    return result;
                }
            default:
                {
                    s2_2 state = (s2_2) target;
                    r0_2 scope = (r0_2) o;
                    // The child is measured with the packed a value of the incoming constraints,
                    // and the layout reports the placeable's own X and Y as its width and height.
                    f1_2 placeable = ((o0_2) o1).e(((f5.a_2) o2).a);
                    int width = placeable.X;
                    int height = placeable.Y;
                    k_2 placement = new k_2(state, flag, placeable, 2);
                    return scope.E(width, height, v_2.X, placement);
                }
        }
    }

    /**
     * kind 0 to 3 reaches a named case and anything else reaches the layout body. target must
     * match that case's cast (GroupItem, ProfileIcon, String, sd.a_2 or s2_2), or invoke throws
     * ClassCastException.
     */
    public GroupsComposeFunction(int i, Object o, boolean z) {
        kind = i;
        target = o;
        flag = z;
    }
}
