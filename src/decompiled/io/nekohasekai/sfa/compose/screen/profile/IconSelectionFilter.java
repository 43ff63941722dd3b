/*
 * Captures a list, a title and an l_2 selection callback for a one-argument function. Kind 0 fills
 * an icon grid and kind 1 fills an icon list, both through IconSelectionScreenKt.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import java.util.List;

import sd.l_2;

public final class IconSelectionFilter implements l_2 {
    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0:
                return IconSelectionScreenKt.iconGridItems((List)this.items, (l_2)this.onSelect, (String)this.title, (t1.o_2)arg);
            default:
                return IconSelectionScreenKt.iconListItems((List)this.items, (String)this.title, (l_2)this.onSelect, (u1.v_2)arg);
        }
    }
    
    public final List items;
    public final l_2 onSelect;
    public final String title;
    public final int kind;

    /**
     * Parameter order picks the kind: (list, callback, title) fixes kind 0 for the grid, while the
     * (list, title, callback) overload below fixes kind 1 for the list.
     */
    public IconSelectionFilter(final List items, final l_2 onSelect, final String title) {
        this.kind = 0;
        this.items = items;
        this.onSelect = onSelect;
        this.title = title;
    }

    public IconSelectionFilter(final List items, final String title, final l_2 onSelect) {
        this.kind = 1;
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
    }
}
