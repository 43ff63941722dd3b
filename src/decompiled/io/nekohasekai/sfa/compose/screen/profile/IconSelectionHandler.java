/*
 * Turns a selected ProfileIcon into a call on IconSelectionScreenKt, passing along the stored l_2
 * callback and sd.a_2 action. Kind 0 routes to onIconSelected and any other kind to
 * onSearchResultSelected.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import io.nekohasekai.sfa.compose.util.ProfileIcon;

import sd.l_2;

public final class IconSelectionHandler implements l_2 {
    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0:
                // The argument is cast to ProfileIcon, so passing anything else throws
                // ClassCastException.
                return IconSelectionScreenKt.onIconSelected((l_2)this.callback, (sd.a_2)this.action, (ProfileIcon)arg);
            default:
                return IconSelectionScreenKt.onSearchResultSelected((l_2)this.callback, (sd.a_2)this.action, (ProfileIcon)arg);
        }
    }
    
    public IconSelectionHandler(final l_2 callback, final sd.a_2 action, final int kind) {
        this.kind = kind;
        this.callback = callback;
        this.action = action;
    }
    
    public final l_2 callback;
    public final sd.a_2 action;
    public final int kind;
}
