/*
 * Holds nine static composable bodies for text labels, icons and rows, using the SecondaryText,
 * PrimaryText and Accent colors. The static block builds each one once by wrapping an a_2 or b_2
 * instance in d3.i_2 under a fixed integer key, and instance getters reached through INSTANCE
 * return those wrappers. Every private body follows one shape: it derives a dirty flag from the
 * changed bits, passes that flag and the low bit to the composer's O, and either emits its content
 * or calls R. Four bodies build rows: each a0 opens a node, the g_2 setters fill it, and a
 * matching p(true) ends it, with nested nodes closed in reverse order. Two bodies build a vector
 * icon only when a static field in another class is still null, then store it there for later
 * passes.
 */
package io.nekohasekai.sfa.noxira;

import d3.i_2;

import dd.y_2;

import i4.g_2;

import j3.o_2;

import n2.q1_2;

import q2.e9_2;
import q2.o2;

import q3.t0;

import r1.h_2;
import r1.i1_2;
import r1.j1_2;
import r1.k1_2;
import r1.n1_2;
import r1.v0_2;
import r1.w_2;
import r1.x;

public final class ComposableSingletons$NoxiraAppKt {
    /**
     * The getters at the end are instance methods, so callers reach the stored wrappers through
     * this single instance.
     */
    public static final ComposableSingletons$NoxiraAppKt INSTANCE = new ComposableSingletons$NoxiraAppKt();
    /**
     * Assigned only in the static block below. The sd.q_2 fields hold the three bodies that take a
     * scope as their first argument, and the sd.p_2 fields hold the six that take only the
     * composer and the changed bits.
     */
    private static sd.p_2 _lambda$_1902982646;
    private static sd.q_2 lambda$1276250622;
    private static sd.p_2 lambda$1956511078;
    private static sd.q_2 lambda$97319482;
    private static sd.p_2 _lambda$_1093915840;
    private static sd.q_2 lambda$335943172;
    private static sd.p_2 lambda$915087060;
    private static sd.p_2 _lambda$_383843600;
    private static sd.p_2 _lambda$_121190434;

    static {
        // Each singleton wraps its lambda body under its composable key
        a_2 accentIconBody = new a_2(0);
        // The key passed to i_2 repeats the digits in the field and getter names, here -1902982646
        // for _lambda$_1902982646. The third argument is false for all nine wrappers. The a_2
        // indices 0 to 5 and b_2 indices 0 to 2 used here are distinct from the ones the selector
        // singletons use.
        _lambda$_1902982646 = new i_2(-1902982646, accentIconBody, false);
        b_2 remindLaterBody = new b_2(0);
        lambda$1276250622 = new i_2(1276250622, remindLaterBody, false);
        a_2 secureBadgeBody = new a_2(1);
        lambda$1956511078 = new i_2(1956511078, secureBadgeBody, false);
        b_2 changeEmailBody = new b_2(1);
        lambda$97319482 = new i_2(97319482, changeEmailBody, false);
        a_2 updateSubscriptionBody = new a_2(2);
        _lambda$_1093915840 = new i_2(-1093915840, updateSubscriptionBody, false);
        b_2 serversNotLoadedBody = new b_2(2);
        lambda$335943172 = new i_2(335943172, serversNotLoadedBody, false);
        a_2 logoutBody = new a_2(3);
        lambda$915087060 = new i_2(915087060, logoutBody, false);
        a_2 alwaysOnVpnBody = new a_2(4);
        _lambda$_383843600 = new i_2(-383843600, alwaysOnVpnBody, false);
        a_2 sharedModeBody = new a_2(5);
        _lambda$_121190434 = new i_2(-121190434, sharedModeBody, false);
    }

    /**
     * Each of the static methods a to i forwards unchanged to exactly one private body. The
     * pairing follows neither the alphabet nor the key order: a goes to 1276250622 and f goes to
     * -1902982646. Check the callee before changing one of them.
     */
    public static y_2 a(k1_2 rowScope, v2.n composer, int changed) {
        return lambda_1276250622$lambda$0(rowScope, composer, changed);
    }

    public static y_2 b(v2.n composer, int changed) {
        return lambda_915087060$lambda$0(composer, changed);
    }

    public static y_2 c(v2.n composer, int changed) {
        return lambda__383843600$lambda$0(composer, changed);
    }

    public static y_2 d(v2.n composer, int changed) {
        return lambda__121190434$lambda$0(composer, changed);
    }

    public static y_2 e(k1_2 rowScope, v2.n composer, int changed) {
        return lambda_97319482$lambda$0(rowScope, composer, changed);
    }

    public static y_2 f(v2.n composer, int changed) {
        return lambda__1902982646$lambda$0(composer, changed);
    }

    public static y_2 g(v2.n composer, int changed) {
        return lambda__1093915840$lambda$0(composer, changed);
    }

    public static y_2 h(v2.n composer, int changed) {
        return lambda_1956511078$lambda$0(composer, changed);
    }

    public static y_2 i(x scope, v2.n composer, int changed) {
        return lambda_335943172$lambda$0(scope, composer, changed);
    }

    /**
     * Scoped bodies test the 0x11 mask. A changed value of 16 masks to 16, so dirty is false,
     * while 0, 1 or 17 give true. skipFlag is bit 0 in every case. The body emits the remind-later
     * label in SecondaryText.
     */
    private static final y_2 lambda_1276250622$lambda$0(k1_2 rowScope, v2.n composer, int changed) {
        boolean dirty = (changed & 0x11) != 16;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        // If O returns true the text is emitted. Otherwise R is called and this body emits nothing
        // on that pass.
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Напомнить позже", null, NoxiraAppKt.SecondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 390, 0, 262138);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Two-argument bodies test the 3 mask instead. A changed value of 2 gives dirty false, and 0,
     * 1 or 3 give true. This body lays out a row holding a 7-unit Accent dot, a 7-unit spacer and
     * the SECURE label.
     */
    private static final y_2 lambda_1956511078$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            o_2 modifier = o_2.a;
            j3.r_2 rowModifier = r1.c_2.u(modifier, 10, 8);
            j3.i_2 verticalAlignment = j3.c_2.i0;
            j1_2 rowMeasurePolicy = i1_2.a(h_2.a, verticalAlignment, composerImpl, 48);
            long compositeKey = composerImpl.T;
            // The 64-bit key T is folded into an int by XORing its high half into its low half.
            // For example, T = 0x0000000500000003 gives 5 ^ 3 = 6, which is then handed to the
            // g_2.g setter below.
            int compositeKeyHash = (int) (compositeKey ^ compositeKey >>> 32);
            d3.m_2 localMap = composerImpl.l();
            j3.r_2 materializedModifier = j3.a_2.c(rowModifier, composerImpl);
            i4.f_2 nodeFactory = g_2.b;
            // a0 opens the row node, and the p(true) call near the end is its match. Everything
            // emitted between these two calls becomes part of this row.
            composerImpl.a0();
            // When S is set, the node is created from nodeFactory through k. Otherwise j0 is
            // called instead. Both branches lead into the same five setter calls.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            // These setters push the measure policy, local map, key hash and materialized modifier
            // through the g_2 slots f, e, g, h and d. The other row and column bodies repeat this
            // order, and a column sometimes merges the g and h steps into one l2.b_2.B call.
            v2.s_2.F(rowMeasurePolicy, g_2.f, composerImpl);
            v2.s_2.F(localMap, g_2.e, composerImpl);
            v2.s_2.x(composerImpl, compositeKeyHash, g_2.g);
            v2.s_2.B(composerImpl, g_2.h);
            v2.s_2.F(materializedModifier, g_2.d, composerImpl);
            float dotSize = 7;
            r1.o_2.a(l1.o_2.g(n1_2.k(modifier, dotSize), NoxiraAppKt.Accent, y1.e_2.a), composerImpl, 0);
            r1.c_2.e(n1_2.o(modifier, dotSize), composerImpl);
            // The caption passes extra styling arguments: h0.d_2.y(9), x4.j_2.d0 and
            // h0.d_2.x(1.5), where the plainer labels pass 0L and null.
            e9_2.b("SECURE", null, NoxiraAppKt.SecondaryText, h0.d_2.y(9), x4.j_2.d0, h0.d_2.x(1.5), null, 0L, 0,
                    false, 0, 0, null, composerImpl, 102261126, 0, 261802);
            // This p(true) pairs with the single a0 above and ends the row.
            composerImpl.p(true);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * The scope parameter is an r1.x here, not the k1_2 row scope used elsewhere, but the 0x11
     * mask check is the same. The body emits one SecondaryText message saying the servers are not
     * loaded yet.
     */
    private static final y_2 lambda_335943172$lambda$0(x scope, v2.n composer, int changed) {
        boolean dirty = (changed & 0x11) != 16;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Серверы пока не загружены", null, NoxiraAppKt.SecondaryText, h0.d_2.y(16), null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 24966, 0, 262122);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Full-width row (n1_2.d with 1.0F) containing the logout icon, a 9-unit spacer and the
     * PrimaryText label. This row passes h_2.e with flag 54, where the other rows pass h_2.a with
     * 48.
     */
    private static final y_2 lambda_915087060$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            o_2 modifier = o_2.a;
            j3.r_2 rowModifier = r1.c_2.t(n1_2.d(modifier, 1.0F), 17);
            j1_2 rowMeasurePolicy = i1_2.a(h_2.e, j3.c_2.i0, composerImpl, 54);
            long compositeKey = composerImpl.T;
            int compositeKeyHash = (int) (compositeKey ^ compositeKey >>> 32);
            d3.m_2 localMap = composerImpl.l();
            j3.r_2 materializedModifier = j3.a_2.c(rowModifier, composerImpl);
            i4.f_2 nodeFactory = g_2.b;
            composerImpl.a0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            v2.s_2.F(rowMeasurePolicy, g_2.f, composerImpl);
            v2.s_2.F(localMap, g_2.e, composerImpl);
            v2.s_2.x(composerImpl, compositeKeyHash, g_2.g);
            v2.s_2.B(composerImpl, g_2.h);
            v2.s_2.F(materializedModifier, g_2.d, composerImpl);
            // Build and cache the logout icon on first use
            w3.g_2 logoutIcon = n2.n1_2.o;
            // n2.n1_2.o is a static slot in another class. The null check alone decides whether
            // the builder runs, so after the first stored icon every later pass reuses that same
            // object.
            if (logoutIcon == null) {
                w3.f_2 iconBuilder = new w3.f_2("Outlined.Logout", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int defaultFillType = w3.i0_2.a;
                t0 fill = new t0(q3.t_2.b);
                // The path calls trace the icon's outline inside the 24 by 24 viewport given to
                // the builder. Editing any coordinate changes the drawn shape.
                ea.h_2 path = l2.a_2.b(17.0F, 8.0F, -1.41F, 1.41F);
                j1.f_2.y(path, 17.17F, 11.0F, 9.0F, 2.0F);
                path.n(8.17F);
                path.p(-1.58F, 1.58F);
                path.o(17.0F, 16.0F);
                j1.f_2.z(path, 4.0F, -4.0F, 17.0F, 8.0F);
                l2.a_2.n(path, 5.0F, 5.0F, 7.0F, 3.0F);
                path.m(5.0F);
                path.i(3.9F, 3.0F, 3.0F, 3.9F, 3.0F, 5.0F);
                path.y(14.0F);
                path.j(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                l2.a_2.z(path, 7.0F, -2.0F, 5.0F, 5.0F);
                // a attaches the finished path data with the t0 fill built from q3.t_2.b, and the
                // builder's b then yields the w3.g_2 that is stored back into the slot.
                w3.f_2.a(iconBuilder, path.a, 0, fill);
                logoutIcon = iconBuilder.b();
                n2.n1_2.o = logoutIcon;
            }
            o2.b(logoutIcon, null, null, NoxiraAppKt.SecondaryText, composerImpl, 3120, 4);
            r1.c_2.e(n1_2.o(modifier, 9), composerImpl);
            e9_2.b("Выйти из аккаунта", null, NoxiraAppKt.PrimaryText, h0.d_2.y(16), x4.j_2.d0, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 1597830, 0, 262058);
            // Ends the row opened by a0. Each a0 call in this file is matched by exactly one
            // p(true).
            composerImpl.p(true);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    private static final y_2 lambda_97319482$lambda$0(k1_2 rowScope, v2.n composer, int changed) {
        boolean dirty = (changed & 0x11) != 16;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            e9_2.b("Изменить email", null, NoxiraAppKt.Accent, h0.d_2.y(14), null, 0L, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 24966, 0, 262122);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Icon-only body that draws n2.k1_2.g() tinted PrimaryText. It passes the update-subscription
     * string where the other icon calls pass null, and sizes the icon through r1.c_2.t with 13 and
     * n1_2.k with 23.
     */
    private static final y_2 lambda__1093915840$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            w3.g_2 icon = n2.k1_2.g();
            long tint = NoxiraAppKt.PrimaryText;
            o2.b(icon, "Обновить подписку", n1_2.k(r1.c_2.t(o_2.a, 13), 23), tint, composerImpl, 3504, 0);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Full-width row with an Accent icon from n2.n1_2.k(), an 11-unit spacer, and a column of two
     * texts. The texts are the shared-mode-on title and a note that the chosen apps or listed
     * addresses go through the VPN while other connections are direct.
     */
    private static final y_2 lambda__121190434$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            o_2 modifier = o_2.a;
            j3.r_2 rowModifier = r1.c_2.t(n1_2.d(modifier, 1.0F), 14);
            j3.i_2 verticalAlignment = j3.c_2.i0;
            j1_2 rowMeasurePolicy = i1_2.a(h_2.a, verticalAlignment, composerImpl, 48);
            // The setters captured in the locals below are reused for the column, so the row and
            // column share the same g_2 slots.
            long rowKey = composerImpl.T;
            int rowKeyHash = (int) (rowKey ^ rowKey >>> 32);
            d3.m_2 rowLocalMap = composerImpl.l();
            j3.r_2 rowMaterializedModifier = j3.a_2.c(rowModifier, composerImpl);
            i4.f_2 nodeFactory = g_2.b;
            composerImpl.a0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            i4.e_2 setMeasurePolicy = g_2.f;
            v2.s_2.F(rowMeasurePolicy, setMeasurePolicy, composerImpl);
            i4.e_2 setLocalMap = g_2.e;
            v2.s_2.F(rowLocalMap, setLocalMap, composerImpl);
            i4.e_2 setKeyHash = g_2.g;
            v2.s_2.x(composerImpl, rowKeyHash, setKeyHash);
            i4.d_2 applyKeyHash = g_2.h;
            v2.s_2.B(composerImpl, applyKeyHash);
            i4.e_2 setModifier = g_2.d;
            v2.s_2.F(rowMaterializedModifier, setModifier, composerImpl);
            o2.b(n2.n1_2.k(), null, null, NoxiraAppKt.Accent, composerImpl, 3120, 4);
            r1.c_2.e(n1_2.o(modifier, 11), composerImpl);
            // The column is opened while the row is still open, so its node belongs to the row. It
            // reuses the nodeFactory captured for the row and uses plain o_2.a as its modifier.
            w_2 columnMeasurePolicy = r1.u_2.a(h_2.c, j3.c_2.k0, composerImpl, 0);
            long columnKey = composerImpl.T;
            int columnKeyHash = (int) (columnKey ^ columnKey >>> 32);
            d3.m_2 columnLocalMap = composerImpl.l();
            j3.r_2 columnMaterializedModifier = j3.a_2.c(modifier, composerImpl);
            composerImpl.a0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            v2.s_2.F(columnMeasurePolicy, setMeasurePolicy, composerImpl);
            v2.s_2.F(columnLocalMap, setLocalMap, composerImpl);
            // Takes the column's key hash together with setKeyHash and applyKeyHash, in place of
            // the separate x and B calls used for the row.
            l2.b_2.B(columnKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
            v2.s_2.F(columnMaterializedModifier, setModifier, composerImpl);
            e9_2.b("Совместный режим включён", null, NoxiraAppKt.PrimaryText, h0.d_2.y(15), x4.j_2.d0, 0L, null, 0L,
                    0, false, 0, 0, null, composerImpl, 1597830, 0, 262058);
            e9_2.b("Через VPN пойдут выбранные приложения ИЛИ адреса из списка выше. Остальные подключения будут прямыми.",
                    null, NoxiraAppKt.SecondaryText, h0.d_2.y(13), null, 0L, null, h0.d_2.y(18), 0, false, 0, 0, null,
                    composerImpl, 24966, 48, 260074);
            // The first p(true) ends the column and the second ends the row, mirroring the two a0
            // calls in reverse.
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Draws the same n2.k1_2.g() icon as the -1093915840 body, but tinted Accent, with a null
     * second argument, and sized with 16 and 32 instead of 13 and 23.
     */
    private static final y_2 lambda__1902982646$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            w3.g_2 icon = n2.k1_2.g();
            long tint = NoxiraAppKt.Accent;
            o2.b(icon, null, n1_2.k(r1.c_2.t(o_2.a, 16), 32), tint, composerImpl, 3504, 0);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Row with an Accent icon, a 12-unit spacer, a column holding the Always-on VPN title and the
     * hint to open Android system settings, and then the open-in-new icon.
     */
    private static final y_2 lambda__383843600$lambda$0(v2.n composer, int changed) {
        boolean dirty = (changed & 3) != 2;
        int skipFlag = changed & 1;
        v2.r_2 composerImpl = (v2.r_2) composer;
        if (composerImpl.O(skipFlag, dirty)) {
            o_2 modifier = o_2.a;
            j3.r_2 rowModifier = r1.c_2.t(modifier, 15);
            j3.i_2 verticalAlignment = j3.c_2.i0;
            j1_2 rowMeasurePolicy = i1_2.a(h_2.a, verticalAlignment, composerImpl, 48);
            long rowKey = composerImpl.T;
            int rowKeyHash = (int) (rowKey ^ rowKey >>> 32);
            d3.m_2 rowLocalMap = composerImpl.l();
            j3.r_2 rowMaterializedModifier = j3.a_2.c(rowModifier, composerImpl);
            i4.f_2 nodeFactory = g_2.b;
            composerImpl.a0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            i4.e_2 setMeasurePolicy = g_2.f;
            v2.s_2.F(rowMeasurePolicy, setMeasurePolicy, composerImpl);
            i4.e_2 setLocalMap = g_2.e;
            v2.s_2.F(rowLocalMap, setLocalMap, composerImpl);
            i4.e_2 setKeyHash = g_2.g;
            v2.s_2.x(composerImpl, rowKeyHash, setKeyHash);
            i4.d_2 applyKeyHash = g_2.h;
            v2.s_2.B(composerImpl, applyKeyHash);
            i4.e_2 setModifier = g_2.d;
            v2.s_2.F(rowMaterializedModifier, setModifier, composerImpl);
            o2.b(n2.n1_2.k(), null, null, NoxiraAppKt.Accent, composerImpl, 3120, 4);
            r1.c_2.e(n1_2.o(modifier, 12), composerImpl);
            if (!(1.0F > 0.0)) {
                s1.a_2.a("invalid weight; must be greater than zero");
            }
            // Built from the 1.0 weight checked above and true. It is the only modifier given to
            // the column, where the shared-mode column passes o_2.a.
            v0_2 weightModifier = new v0_2(1.0F, true);
            w_2 columnMeasurePolicy = r1.u_2.a(h_2.c, j3.c_2.k0, composerImpl, 0);
            long columnKey = composerImpl.T;
            int columnKeyHash = (int) (columnKey ^ columnKey >>> 32);
            d3.m_2 columnLocalMap = composerImpl.l();
            j3.r_2 columnMaterializedModifier = j3.a_2.c(weightModifier, composerImpl);
            composerImpl.a0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            v2.s_2.F(columnMeasurePolicy, setMeasurePolicy, composerImpl);
            v2.s_2.F(columnLocalMap, setLocalMap, composerImpl);
            l2.b_2.B(columnKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
            v2.s_2.F(columnMaterializedModifier, setModifier, composerImpl);
            e9_2.b("Always-on VPN", null, NoxiraAppKt.PrimaryText, h0.d_2.y(16), x4.j_2.d0, 0L, null, 0L, 0, false, 0,
                    0, null, composerImpl, 1597830, 0, 262058);
            e9_2.b("Открыть системные настройки Android", null, NoxiraAppKt.SecondaryText, h0.d_2.y(13), null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 24966, 0, 262122);
            // This p(true) ends only the column. The open-in-new icon emitted after it therefore
            // becomes the row's last child rather than a part of the column.
            composerImpl.p(true);
            // Build and cache the open-in-new icon on first use
            w3.g_2 openInNewIcon = q1_2.p;
            // q1_2.p is the static slot for this icon. It follows the same rule as the logout
            // icon: build only while the slot is null, then store the result.
            if (openInNewIcon == null) {
                w3.f_2 iconBuilder = new w3.f_2("Outlined.OpenInNew", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int defaultFillType = w3.i0_2.a;
                t0 fill = new t0(q3.t_2.b);
                ea.h_2 path = l2.a_2.q(19.0F, 19.0F, 5.0F, 5.0F, 7.0F);
                path.x(3.0F);
                path.m(5.0F);
                path.j(-1.11F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.y(14.0F);
                path.j(0.0F, 1.1F, 0.89F, 2.0F, 2.0F, 2.0F);
                path.n(14.0F);
                path.j(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                j1.f_2.t(path, -7.0F, -2.0F, 7.0F);
                l2.a_2.s(path, 14.0F, 3.0F, 2.0F, 3.59F);
                path.p(-9.83F, 9.83F);
                path.p(1.41F, 1.41F);
                l2.a_2.k(path, 19.0F, 6.41F, 10.0F, 2.0F);
                path.x(3.0F);
                path.n(-7.0F);
                path.g();
                // The path is attached with the t0 fill, and the built icon replaces the null held
                // in q1_2.p.
                w3.f_2.a(iconBuilder, path.a, 0, fill);
                openInNewIcon = iconBuilder.b();
                q1_2.p = openInNewIcon;
            }
            o2.b(openInNewIcon, null, null, NoxiraAppKt.SecondaryText, composerImpl, 3120, 4);
            // Ends the row opened before the icon, matching the first a0 in this body.
            composerImpl.p(true);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    /**
     * Returns the wrapper stored by the static block as it is. Nothing is rebuilt per call.
     */
    public final sd.p_2 getLambda$_1093915840$Noxira_Shield_Android_1_0_11_otherRelease() {
        return _lambda$_1093915840;
    }

    public final sd.p_2 getLambda$_121190434$Noxira_Shield_Android_1_0_11_otherRelease() {
        return _lambda$_121190434;
    }

    public final sd.p_2 getLambda$_1902982646$Noxira_Shield_Android_1_0_11_otherRelease() {
        return _lambda$_1902982646;
    }

    public final sd.p_2 getLambda$_383843600$Noxira_Shield_Android_1_0_11_otherRelease() {
        return _lambda$_383843600;
    }

    public final sd.q_2 getLambda$1276250622$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$1276250622;
    }

    public final sd.p_2 getLambda$1956511078$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$1956511078;
    }

    public final sd.q_2 getLambda$335943172$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$335943172;
    }

    public final sd.p_2 getLambda$915087060$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$915087060;
    }

    public final sd.q_2 getLambda$97319482$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$97319482;
    }
}
