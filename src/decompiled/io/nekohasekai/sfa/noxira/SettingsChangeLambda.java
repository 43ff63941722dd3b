/*
 * Forwards captured AppSettings and an sd.l_2, plus the three invoke arguments cast to x, v2.n and
 * Integer. Kind 0 goes to NoxiraAppKt.settingsColumnContent and any other kind to
 * settingsColumnExtraContent.
 */
package io.nekohasekai.sfa.noxira;

import r1.x;

public final class SettingsChangeLambda implements sd.q_2 {
    public final int kind;
    public final AppSettings settings;
    public final sd.l_2 onChange;

    public SettingsChangeLambda(int kind, AppSettings settings, sd.l_2 onChange) {
        this.kind = kind;
        this.settings = settings;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // All three casts run before dispatch, so the scope must be an x for both kinds.
        int kind = this.kind;
        x columnScope = (x) scope;
        v2.n composerNode = (v2.n) composer;
        int changedFlags = (Integer) changed;
        switch (kind) {
            case 0:
                return NoxiraAppKt.settingsColumnContent(settings, onChange, columnScope, composerNode, changedFlags);
            default:
                return NoxiraAppKt.settingsColumnExtraContent(settings, onChange, columnScope, composerNode, changedFlags);
        }
    }
}
