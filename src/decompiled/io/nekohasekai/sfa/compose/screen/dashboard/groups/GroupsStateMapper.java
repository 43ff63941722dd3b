/*
 * Single-argument mapper whose kind picks the target. Kinds 0, 1, 4, 5 and any other value pass a
 * GroupsUiState through a GroupsViewModel function. Kinds 2 and 3 turn a Group into its key or
 * content type through GroupsScreenKt. The argument must match the chosen case's cast, or invoke
 * throws ClassCastException.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import io.nekohasekai.sfa.compose.model.Group;

import sd.l_2;

public final class GroupsStateMapper implements l_2 {
    public final int kind;

    public GroupsStateMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return GroupsViewModel$1$1.updateState((GroupsUiState) o);
            case 1:
                return GroupsViewModel$onDisconnected$1.updateState((GroupsUiState) o);
            case 2:
                return GroupsScreenKt.groupKey((Group) o);
            case 3:
                return GroupsScreenKt.groupContentType((Group) o);
            case 4:
                return GroupsViewModel.updateUiState((GroupsUiState) o);
            case 5:
                return GroupsViewModel.transformUiState((GroupsUiState) o);
            default:
                return GroupsViewModel.mapUiState((GroupsUiState) o);
        }
    }
}
