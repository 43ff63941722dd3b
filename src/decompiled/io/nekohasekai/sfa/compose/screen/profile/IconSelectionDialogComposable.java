/*
 * Binds a string, an l_2 callback and an sd.a_2 dismiss action into a three-argument function
 * object. With kind 0 it builds the dialog buttons and expects an r1.x first; with any other kind
 * it builds a dialog icon item and expects a u1.l_2 first, both in IconSelectionDialogKt.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import sd.l_2;

public final class IconSelectionDialogComposable implements sd.q_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch(this.kind) {
            case 0:
                return IconSelectionDialogKt.dialogButtons((String)this.name, (l_2)this.callback, (sd.a_2)this.onDismiss, (r1.x)arg0, (v2.n)arg1, (int)(Integer)arg2);
            default:
                return IconSelectionDialogKt.dialogIconItem((String)this.name, (l_2)this.callback, (sd.a_2)this.onDismiss, (u1.l_2)arg0, (v2.n)arg1, (int)(Integer)arg2);
        }
    }
    
    public final String name;
    public final l_2 callback;
    public final sd.a_2 onDismiss;
    public final int kind;

    public IconSelectionDialogComposable(final String name, final l_2 callback, final sd.a_2 onDismiss, final int kind) {
        this.kind = kind;
        this.name = name;
        this.callback = callback;
        this.onDismiss = onDismiss;
    }
}
