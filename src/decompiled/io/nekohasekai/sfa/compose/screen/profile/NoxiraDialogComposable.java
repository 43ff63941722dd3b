/*
 * Holds up to five captured values in loosely typed fields so that one two-argument function
 * object can recompose an icon option (kind 0), an input field (kind 1) or an update dialog (kind
 * 2). Each constructor overload fixes the kind, and invoke casts every field back to the type that
 * overload stored. Because of this, the fields change meaning by kind: subject holds a
 * ProfileIcon, a String or a ClientUpdate, and label holds a String or, for the update dialog, a
 * second sd.a_2.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import io.nekohasekai.sfa.compose.util.ProfileIcon;
import io.nekohasekai.sfa.noxira.ClientUpdate;
import io.nekohasekai.sfa.noxira.NoxiraAppKt;

import sd.l_2;

public final class NoxiraDialogComposable implements sd.p_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch(kind) {
            case 0:
                return IconSelectionDialogKt.recomposeIconOption((ProfileIcon)this.subject, (String)this.label, this.enabled, (sd.a_2)this.onClick, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 1:
                return NoxiraAppKt.recomposeInputField((String)this.label, (String)this.subject, this.enabled, (l_2)this.onClick, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            default:
                return NoxiraAppKt.recomposeUpdateDialog((ClientUpdate)this.subject, this.enabled, (sd.a_2)this.onClick, (sd.a_2)this.label, this.flags, (v2.n)arg0, (int)(Integer)arg1);
        }
    }
    
    public final Object subject;
    public final Object label;
    public final boolean enabled;
    /**
     * Declared as dd.d_2 so that it can hold the sd.a_2 of kinds 0 and 2 as well as the l_2 of
     * kind 1; the assignments below compile only because both are dd.d_2 types.
     */
    public final dd.d_2 onClick;
    public final int flags;
    public final int kind;

    public NoxiraDialogComposable(final ProfileIcon subject, final String label, final boolean enabled, final sd.a_2 onClick, final int flags) {
        this.kind = 0;
        this.subject = subject;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    public NoxiraDialogComposable(final ClientUpdate subject, final boolean enabled, final sd.a_2 onClick, final sd.a_2 label, final int flags) {
        this.kind = 2;
        this.subject = subject;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.flags = flags;
    }

    /**
     * Kind 1 takes label before subject, and invoke passes them to recomposeInputField in that
     * same order.
     */
    public NoxiraDialogComposable(final String label, final String subject, final boolean enabled, final l_2 onClick, final int flags) {
        this.kind = 1;
        this.label = label;
        this.subject = subject;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }
}
