/*
 * Zero-argument callback whose kind picks the behaviour. Kinds 0 and 1 hand the wrapped action to
 * GroupsScreenKt.runAction or IconSelectionDialogKt.invokeAction. Kinds 2 and 3 run it and return
 * true. Kinds 4 and 5 run it and clamp its numeric result into 0..1. Any other kind runs it and
 * returns y_2.a.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import dd.y_2;

import io.nekohasekai.sfa.compose.screen.profile.IconSelectionDialogKt;

public final class GroupsActionFunction implements sd.a_2 {
    public final int kind;
    public final sd.a_2 action;

    public GroupsActionFunction(int i, sd.a_2 action) {
        kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return GroupsScreenKt.runAction(action);
            case 1:
                return IconSelectionDialogKt.invokeAction(action);
            case 2:
                {
                    action.invoke();
                    return Boolean.TRUE;
                }
            case 3:
                {
                    action.invoke();
                    return Boolean.TRUE;
                }
            case 4:
                {
                    // Clamp the provided value to [0, 1]
                    float floatValue = ((Number) action.invoke()).floatValue();
                    // For example, -0.3 becomes 0, 1.7 becomes 1 and 0.4 is returned as is. NaN
                    // fails both comparisons, so it is returned unchanged.
                    if (floatValue < 0.0F) {
                        floatValue = 0.0F;
                    }
                    return floatValue > 1.0F ? 1.0F : floatValue;
                }
            case 5:
                {
                    // Same clamp as kind 4; the action must return a Number, or the cast throws
                    // ClassCastException.
                    float floatValue = ((Number) action.invoke()).floatValue();
                    if (floatValue < 0.0F) {
                        floatValue = 0.0F;
                    }
                    return floatValue > 1.0F ? 1.0F : floatValue;
                }
            default:
                {
                    action.invoke();
                    return y_2.a;
                }
        }
    }
}
