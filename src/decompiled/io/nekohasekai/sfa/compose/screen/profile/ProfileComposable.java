/*
 * Captures a long, two loosely typed values and two int flag words so that one two-argument
 * function object can recompose the edit-profile route (kind 0), its content (kind 1) or an info
 * row (any other value). For kinds 0 and 1, first holds an sd.a_2 and second holds an r_2. For the
 * info row, both hold strings, and seed is passed after them rather than first.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import io.nekohasekai.sfa.noxira.NoxiraAppKt;

import j3.r_2;

public final class ProfileComposable implements sd.p_2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch(kind) {
            case 0:
                return EditProfileRouteKt.recomposeEditProfileRoute(this.seed, (sd.a_2)this.first, (r_2)this.second, this.changedFlags, this.defaultFlags, (v2.n)arg0, (int)(Integer)arg1);
            case 1:
                return EditProfileRouteKt.recomposeEditProfileRouteContent(this.seed, (sd.a_2)this.first, (r_2)this.second, this.changedFlags, this.defaultFlags, (v2.n)arg0, (int)(Integer)arg1);
            default:
                return NoxiraAppKt.recomposeInfoRow(((String)this.first), (String)this.second, this.seed, this.changedFlags, this.defaultFlags, (v2.n)arg0, (int)(Integer)arg1);
        }
    }
    
    public final long seed;
    public final Object first;
    public final Object second;
    public final int changedFlags;
    public final int defaultFlags;
    public final int kind;

    /**
     * Fixes kind 2, the info-row branch, which casts first and second back to String.
     */
    public ProfileComposable(final String first, final String second, final long seed, final int changedFlags, final int defaultFlags) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.seed = seed;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ProfileComposable(final long seed, final sd.a_2 first, final r_2 second, final int changedFlags, final int defaultFlags, final int kind) {
        this.kind = kind;
        this.seed = seed;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
