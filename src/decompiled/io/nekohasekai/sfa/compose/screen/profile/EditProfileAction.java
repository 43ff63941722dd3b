/*
 * Wraps an EditProfileViewModel as a no-argument function that calls the save handler (kind 0),
 * the back handler (kind 1) or the discard handler (any other value) in EditProfileScreenKt and
 * returns that handler's result.
 */
package io.nekohasekai.sfa.compose.screen.profile;

public final class EditProfileAction implements sd.a_2 {
    @Override
    public final Object invoke() {
        switch(kind) {
            case 0:
                return EditProfileScreenKt.onSaveClick((EditProfileViewModel)this.viewModel);
            case 1:
                return EditProfileScreenKt.onBackClick((EditProfileViewModel)this.viewModel);
            default:
                return EditProfileScreenKt.onDiscardClick((EditProfileViewModel)this.viewModel);
        }
    }
    
    public final EditProfileViewModel viewModel;
    public final int kind;

    public EditProfileAction(final EditProfileViewModel viewModel, final int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
}
