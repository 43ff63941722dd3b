/*
 * Captures a string, an l_2 selection callback, an sd.a_2 dismiss action and an int of flags so
 * that one two-argument function object can drive five recompose functions chosen by kind. Kinds 0
 * and 1 are the icon selection dialog and screen in this package; kinds 2, 3 and any other value
 * are the settings item, switch and selector in AppSettingsScreenKt. Every branch passes the four
 * stored values in the same order, then both call arguments, with the second unboxed from Integer.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import io.nekohasekai.sfa.compose.screen.settings.AppSettingsScreenKt;

import sd.l_2;

public final class IconSelectionComposable implements sd.p_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch(kind) {
            case 0:
                return IconSelectionDialogKt.recomposeIconSelectionDialog((String)this.name, (l_2)this.onSelect, (sd.a_2)this.onDismiss, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 1:
                return IconSelectionScreenKt.recomposeIconSelectionScreen((String)this.name, (l_2)this.onSelect, (sd.a_2)this.onDismiss, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 2:
                return AppSettingsScreenKt.recomposeSettingsItem((String)this.name, (l_2)this.onSelect, (sd.a_2)this.onDismiss, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 3:
                return AppSettingsScreenKt.recomposeSettingsSwitch((String)this.name, (l_2)this.onSelect, (sd.a_2)this.onDismiss, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            default:
                return AppSettingsScreenKt.recomposeSettingsSelector((String)this.name, (l_2)this.onSelect, (sd.a_2)this.onDismiss, this.flags, (v2.n)arg0, (int)(Integer)arg1);
        }
    }
    
    public final String name;
    public final l_2 onSelect;
    public final sd.a_2 onDismiss;
    /**
     * Passed through unchanged to the target; this class never reads or alters it.
     */
    public final int flags;
    public final int kind;

    public IconSelectionComposable(final String name, final l_2 onSelect, final sd.a_2 onDismiss, final int flags, final int kind) {
        this.kind = kind;
        this.name = name;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }
}
