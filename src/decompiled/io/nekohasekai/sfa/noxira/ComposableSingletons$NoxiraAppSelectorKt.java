/*
 * Holds five static composable bodies for an app picker: a search placeholder, a search icon, and
 * reset, cancel and save labels. The static block wraps each a_2 or b_2 instance in d3.i_2 under
 * the key found in its field name, and getters hand the wrappers out through INSTANCE. Each body
 * checks the changed bits, asks the composer's O whether to run, and otherwise calls R. The icon
 * body also builds its vector once and stores it in m1_2.p.
 */
package io.nekohasekai.sfa.noxira;

import d3.i_2;

import dd.y_2;

import ea.h_2;

import n2.m1_2;

import q2.e9_2;
import q2.o2;

import q3.t0;

import r1.k1_2;

import w3.g_2;

public final class ComposableSingletons$NoxiraAppSelectorKt {
    public static final ComposableSingletons$NoxiraAppSelectorKt INSTANCE = new ComposableSingletons$NoxiraAppSelectorKt();
    /**
     * The sd.q_2 fields hold the three label bodies that take a k1_2 row scope, and the sd.p_2
     * fields hold the two that take only the composer.
     */
    private static sd.p_2 lambda$1900962834;
    private static sd.p_2 _lambda$_298168911;
    private static sd.q_2 lambda$608578837;
    private static sd.q_2 lambda$634691633;
    private static sd.q_2 _lambda$_1310210844;

    static {
        // Each singleton wraps its lambda body under its composable key
        a_2 searchPlaceholderBody = new a_2(6);
        // The a_2 indices 6 and 7 and b_2 indices 3 to 5 used here do not overlap the indices used
        // for the other singleton set.
        lambda$1900962834 = new i_2(1900962834, searchPlaceholderBody, false);
        a_2 searchIconBody = new a_2(7);
        _lambda$_298168911 = new i_2(-298168911, searchIconBody, false);
        b_2 resetBody = new b_2(3);
        lambda$608578837 = new i_2(608578837, resetBody, false);
        b_2 cancelBody = new b_2(4);
        lambda$634691633 = new i_2(634691633, cancelBody, false);
        b_2 saveBody = new b_2(5);
        _lambda$_1310210844 = new i_2(-1310210844, saveBody, false);
    }

    /**
     * a, d and e take a row scope and test the 0x11 mask, while b and c take only the composer and
     * test the 3 mask. Each one forwards unchanged to one private body.
     */
    public static y_2 a(k1_2 rowScope, v2.n composer, int changed) {
        return lambda_608578837$lambda$0(rowScope, composer, changed);
    }

    public static y_2 b(v2.n composer, int changed) {
        return lambda_1900962834$lambda$0(composer, changed);
    }

    public static y_2 c(v2.n composer, int changed) {
        return lambda__298168911$lambda$0(composer, changed);
    }

    public static y_2 d(k1_2 rowScope, v2.n composer, int changed) {
        return lambda_634691633$lambda$0(rowScope, composer, changed);
    }

    public static y_2 e(k1_2 rowScope, v2.n composer, int changed) {
        return lambda__1310210844$lambda$0(rowScope, composer, changed);
    }

    private static final y_2 lambda_1900962834$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Поиск приложения", null, NoxiraAppSelectorKt.SelectorSecondaryText, 0L, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 390, 0, 262138);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    private static final y_2 lambda_608578837$lambda$0(k1_2 rowScope, v2.n composer, int changed) {
        // Under the 0x11 mask, a changed value of 16 gives dirty false, and 1 or 17 gives true.
        // The reset label is drawn in SelectorAccent.
        boolean dirty = (changed & 0x11) != 16;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Сбросить", null, NoxiraAppSelectorKt.SelectorAccent, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 390, 0, 262138);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    private static final y_2 lambda_634691633$lambda$0(k1_2 rowScope, v2.n composer, int changed) {
        boolean dirty = (changed & 0x11) != 16;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Отмена", null, NoxiraAppSelectorKt.SelectorSecondaryText, 0L, null, 0L, null, 0L, 0, false, 0,
                    0, null, composerImpl, 390, 0, 262138);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * The save label passes 0L where the other labels pass a color, and passes x4.j_2.e0 in the
     * slot where the other selector labels pass null.
     */
    private static final y_2 lambda__1310210844$lambda$0(k1_2 rowScope, v2.n composer, int changed) {
        boolean dirty = (changed & 0x11) != 16;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Сохранить", null, 0L, 0L, x4.j_2.e0, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1572870, 0,
                    262078);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    private static final y_2 lambda__298168911$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            // Build and cache the search icon on first use
            g_2 searchIcon = m1_2.p;
            // m1_2.p is a static slot outside this class. Once it is non-null, later passes skip
            // the builder and reuse the stored icon.
            if (searchIcon == null) {
                w3.f_2 iconBuilder = new w3.f_2("Outlined.Search", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int defaultFillType = w3.i0_2.a;
                t0 fill = new t0(q3.t_2.b);
                // The path calls trace the shape inside the 24 by 24 viewport set on the builder.
                // Changing a coordinate changes the drawn icon.
                h_2 path = l2.b_2.J(15.5F, 14.0F, -0.79F, -0.28F, -0.27F);
                path.i(15.41F, 12.59F, 16.0F, 11.11F, 16.0F, 9.5F);
                path.i(16.0F, 5.91F, 13.09F, 3.0F, 9.5F, 3.0F);
                path.t(3.0F, 5.91F, 3.0F, 9.5F);
                path.t(5.91F, 16.0F, 9.5F, 16.0F);
                path.j(1.61F, 0.0F, 3.09F, -0.59F, 4.23F, -1.57F);
                path.p(0.27F, 0.28F);
                path.y(0.79F);
                path.p(5.0F, 4.99F);
                l2.a_2.C(path, 20.49F, 19.0F, -4.99F, -5.0F);
                path.q(9.5F, 14.0F);
                path.i(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F);
                path.t(7.01F, 5.0F, 9.5F, 5.0F);
                path.t(14.0F, 7.01F, 14.0F, 9.5F);
                path.t(11.99F, 14.0F, 9.5F, 14.0F);
                path.g();
                w3.f_2.a(iconBuilder, path.a, 0, fill);
                searchIcon = iconBuilder.b();
                m1_2.p = searchIcon;
            }
            // Tinted SelectorSecondaryText, the same color as the placeholder text, with a null
            // second argument.
            o2.b(searchIcon, null, null, NoxiraAppSelectorKt.SelectorSecondaryText, composerImpl, 3120, 4);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Returns the stored wrapper unchanged. The static block is the only place these fields are
     * assigned.
     */
    public final sd.q_2 getLambda$_1310210844$Noxira_Shield_Android_1_0_11_otherRelease() {
        return _lambda$_1310210844;
    }

    public final sd.p_2 getLambda$_298168911$Noxira_Shield_Android_1_0_11_otherRelease() {
        return _lambda$_298168911;
    }

    public final sd.p_2 getLambda$1900962834$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$1900962834;
    }

    public final sd.q_2 getLambda$608578837$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$608578837;
    }

    public final sd.q_2 getLambda$634691633$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$634691633;
    }
}
