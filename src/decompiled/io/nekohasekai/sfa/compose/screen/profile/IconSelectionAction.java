/*
 * Holds an l_2 callback and an sd.a_2 action. When invoked with no arguments, it passes both to
 * IconSelectionDialogKt.dismissDialog for kind 0 or to IconSelectionScreenKt.closeScreen for any
 * other kind.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import sd.l_2;

public final class IconSelectionAction implements sd.a_2 {
    @Override
    public final Object invoke() {
        switch(kind) {
            case 0:
                return IconSelectionDialogKt.dismissDialog((sd.a_2)this.action, (l_2)this.callback);
            default:
                return IconSelectionScreenKt.closeScreen((sd.a_2)this.action, (l_2)this.callback);
        }
    }
    
    public final l_2 callback;
    public final sd.a_2 action;
    public final int kind;

    /**
     * The constructor takes callback before action, while both targets receive action first.
     */
    public IconSelectionAction(final l_2 callback, final sd.a_2 action, final int kind) {
        this.kind = kind;
        this.callback = callback;
        this.action = action;
    }
}
