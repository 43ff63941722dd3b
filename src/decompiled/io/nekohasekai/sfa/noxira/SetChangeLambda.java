/*
 * Forwards one argument, together with captured AppSettings, an sd.l_2 and two z0_2 values. When
 * kind is 0 it goes to NoxiraAppKt.updateSettingsSelection as a Set, and for any other kind to
 * updateSettingsToggle as a Boolean.
 */
package io.nekohasekai.sfa.noxira;

import java.util.Set;

import v2.z0_2;

public final class SetChangeLambda implements sd.l_2 {
    public final int kind;
    public final AppSettings settings;
    public final sd.l_2 onChange;
    public final z0_2 first;
    public final z0_2 second;

    public SetChangeLambda(AppSettings settings, sd.l_2 onChange, z0_2 first, z0_2 second, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.onChange = onChange;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                {
                    z0_2 second = this.second;
                    Set set = (Set) value;
                    return NoxiraAppKt.updateSettingsSelection(settings, onChange, first, second, set);
                }
            default:
                {
                    // Unboxing throws NullPointerException on null and ClassCastException on a
                    // non-Boolean value.
                    boolean enabled = (Boolean) value;
                    return NoxiraAppKt.updateSettingsToggle(settings, onChange, first, this.second, enabled);
                }
        }
    }
}
