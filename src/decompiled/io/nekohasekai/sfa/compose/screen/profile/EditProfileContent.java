/*
 * Binds an EditProfileViewModel and an s2_2 value into a three-argument function object. Kind
 * selects whether a call builds the top-bar actions (0), the animated content (1) or the animated
 * bottom bar (any other value), all in EditProfileScreenKt.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import i1.b0_2;

import v2.s2_2;

public final class EditProfileContent implements sd.q_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch(kind) {
            case 0:
                // Arguments are cast in call order, so callers must pass an r1.x first for kind 0
                // and a b0_2 first for the other kinds, or the cast throws ClassCastException.
                return EditProfileScreenKt.topBarActions((EditProfileViewModel)this.viewModel, (s2_2)this.scaffoldState, (r1.x)arg0, (v2.n)arg1, (int)(Integer)arg2);
            case 1:
                return EditProfileScreenKt.animatedContent((EditProfileViewModel)this.viewModel, (s2_2)this.scaffoldState, (b0_2)arg0, (v2.n)arg1, (int)(Integer)arg2);
            default:
                return EditProfileScreenKt.animatedBottomBar((EditProfileViewModel)this.viewModel, (s2_2)this.scaffoldState, (b0_2)arg0, (v2.n)arg1, (int)(Integer)arg2);
        }
    }
    
    public final EditProfileViewModel viewModel;
    public final s2_2 scaffoldState;
    public final int kind;

    public EditProfileContent(final EditProfileViewModel viewModel, final s2_2 scaffoldState, final int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.scaffoldState = scaffoldState;
    }
}
