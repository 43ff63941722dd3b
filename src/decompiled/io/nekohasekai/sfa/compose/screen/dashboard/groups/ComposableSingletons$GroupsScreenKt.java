/*
 * Builds one GroupsContentFunction in the static initializer and passes it, together with the id
 * 245029008 and false, to a d3.i_2 that is stored in lambda$245029008 and returned by the getter.
 * When the content function is invoked, it calls urlTestLabel, which draws the URL test string or
 * calls R instead, depending on the low bits of changed.
 */
package io.nekohasekai.sfa.compose.screen.dashboard.groups;

import dd.y_2;

import io.nekohasekai.sfa.R;

import j3.o_2;

import n2.b1_2;
import n2.q1_2;

import q2.o2;
import q2.u0_2;
import q2.w0_2;

import r1.n1_2;

import sd.p_2;

import v2.n;
import v2.r_2;

public final class ComposableSingletons$GroupsScreenKt {
    public static final ComposableSingletons$GroupsScreenKt INSTANCE = new ComposableSingletons$GroupsScreenKt();
    private static p_2 lambda$245029008;

    static {
        GroupsContentFunction content = new GroupsContentFunction();
        lambda$245029008 = new d3.i_2(245029008, content, false);
    }

    public static y_2 urlTestLabel(n composer, int changed) {
        return lambda_245029008$lambda$0(composer, changed);
    }

    // Renders the "URL test" label text.
    private static final y_2 lambda_245029008$lambda$0(n composer, int changed) {
        // shouldRender is false only when the low two bits of changed equal 2. For example,
        // changed 6 gives 6 & 3 = 2, so it is false, while changed 4 gives 0, so it is true.
        boolean shouldRender = (changed & 3) != 2;
        int flags = changed & 1;
        r_2 composerImpl = (r_2) composer;
        if (composerImpl.O(flags, shouldRender)) {
            o2.b(b1_2.i(), q1_2.c0(composerImpl, R.string.url_test), n1_2.k(o_2.a, 20), ((u0_2) composerImpl.j(w0_2.a)).s, composerImpl, 384, 0);
        } else {
            composerImpl.R();
        }
        return y_2.a;
    }

    public final p_2 getLambda$245029008$Noxira_Shield_Android_1_0_11_otherRelease() {
        return lambda$245029008;
    }
}
