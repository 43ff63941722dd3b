/*
 * Binds a GroupsViewModel and forwards it with a String tag to GroupsScreenKt: kind 0 calls
 * invokeTagAction, and any other kind calls dispatchTagAction.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import sd.l_2;

public final class GroupsStringActionFunction implements l_2 {
    public final int kind;
    public final GroupsViewModel viewModel;

    /**
     * The model comes first and the kind second, the reverse of the field order.
     */
    public GroupsStringActionFunction(GroupsViewModel model, int i) {
        kind = i;
        viewModel = model;
    }

    @Override
    public final Object invoke(Object o) {
        // kind selects which tag callback to forward to
        switch (kind) {
            case 0:
                return GroupsScreenKt.invokeTagAction(viewModel, (String) o);
            default:
                return GroupsScreenKt.dispatchTagAction(viewModel, (String) o);
        }
    }
}
