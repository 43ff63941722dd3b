/*
 * Adapts a composer and the changed bits to ComposableSingletons$GroupsScreenKt.urlTestLabel.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import sd.p_2;

import v2.n;

public final class GroupsContentFunction implements p_2 {
    @Override
    public final Object invoke(Object o, Object o1) {
        return ComposableSingletons$GroupsScreenKt.urlTestLabel((n) o, (Integer) o1);
    }
}
