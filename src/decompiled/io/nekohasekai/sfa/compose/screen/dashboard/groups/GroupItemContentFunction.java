/*
 * Adapts a three-argument callback to GroupsScreenKt.groupContent: it fixes a Group and an action
 * at construction, then on invoke casts the arguments to scope, composer and changed and forwards
 * all five.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import i1.b0_2;

import io.nekohasekai.sfa.compose.model.Group;

import sd.l_2;
import sd.q_2;

import v2.n;

public final class GroupItemContentFunction implements q_2 {
    public final Group group;
    public final l_2 action;

    public GroupItemContentFunction(l_2 action, Group group) {
        this.group = group;
        this.action = action;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        b0_2 scope = (b0_2) o;
        n composer = (n) o1;
        int changed = (Integer) o2;
        return GroupsScreenKt.groupContent(group, action, scope, composer, changed);
    }
}
