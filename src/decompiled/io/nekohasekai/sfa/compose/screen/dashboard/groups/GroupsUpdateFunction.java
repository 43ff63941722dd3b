/*
 * Single-argument GroupsUiState updater with two captured values. Kind 0 passes them as two
 * Strings to GroupsViewModel$selectGroupItem$1$1.updateState. Any other kind passes them as two
 * Lists to GroupsViewModel$updateGroups$1$1.updateState. In both cases the incoming state goes
 * last.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import java.util.List;

import sd.l_2;

public final class GroupsUpdateFunction implements l_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public GroupsUpdateFunction(int i, Object first, Object second) {
        kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return GroupsViewModel$selectGroupItem$1$1.updateState((String) first, (String) second, (GroupsUiState) o);
            default:
                return GroupsViewModel$updateGroups$1$1.updateState((List) first, (List) second, (GroupsUiState) o);
        }
    }
}
