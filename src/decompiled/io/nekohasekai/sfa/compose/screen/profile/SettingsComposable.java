/*
 * Packs a subject, a boolean, an action and an int of flags into a two-argument function object
 * that recomposes one of five elements by kind. These are an icon cell (0), a category chip (1), a
 * detection result (2), or one of two direct calls into c1_2 (3 and any other value). Subject and
 * action are loosely typed and cast back in each branch, so the constructor used must store types
 * that match the kind it sets.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import io.nekohasekai.sfa.compose.screen.settings.PrivilegeSettingsScreenKt;
import io.nekohasekai.sfa.compose.util.ProfileIcon;
import io.nekohasekai.sfa.compose.util.icons.IconCategory;
import io.nekohasekai.sfa.utils.DetectionResult;

import j3.r_2;

import k2.c1_2;
import k2.v1_2;

public final class SettingsComposable implements sd.p_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch(kind) {
            case 0:
                return IconSelectionScreenKt.recomposeIconCell((ProfileIcon)this.subject, this.enabled, (sd.a_2)this.action, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 1:
                return IconSelectionScreenKt.recomposeCategoryChip((IconCategory)this.subject, this.enabled, (sd.a_2)this.action, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 2:
                return PrivilegeSettingsScreenKt.recomposeDetectionResult(this.enabled, (DetectionResult)this.subject, (sd.a_2)this.action, this.flags, (v2.n)arg0, (int)(Integer)arg1);
            case 3:
                v2.n composer = (v2.n)arg0;
                // Both inline branches OR the lowest bit into the stored flags and pass the result
                // through v2.s_2.I before the call. The stored field itself is left unchanged.
                final int updateChangedFlags = v2.s_2.I(this.flags | 0x1);
                c1_2.e((r_2)this.subject, (sd.a_2)this.action, this.enabled, composer, updateChangedFlags);
                return dd.y_2.a;
            default:
                v2.n composer2 = (v2.n)arg0;
                final int updateChangedFlags2 = v2.s_2.I(this.flags | 0x1);
                // Here subject is cast to e5.j_2 and action to v1_2, so the object must come from
                // a constructor whose parameter types admit those values.
                c1_2.g(this.enabled, (e5.j_2)this.subject, (v1_2)this.action, composer2, updateChangedFlags2);
                return dd.y_2.a;
        }
    }
    
    public final Object subject;
    public final boolean enabled;
    public final Object action;
    public final int flags;
    public final int kind;

    public SettingsComposable(final Object subject, final boolean enabled, final sd.a_2 action, final int flags, final int kind) {
        this.kind = kind;
        this.subject = subject;
        this.enabled = enabled;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Fixes kind 3 and takes its values in the same order that c1_2.e receives them.
     */
    public SettingsComposable(final r_2 subject, final sd.a_2 action, final boolean enabled, final int flags) {
        this.kind = 3;
        this.subject = subject;
        this.action = action;
        this.enabled = enabled;
        this.flags = flags;
    }

    public SettingsComposable(final boolean enabled, final Object subject, final Object action, final int flags, final int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.subject = subject;
        this.action = action;
        this.flags = flags;
    }
}
