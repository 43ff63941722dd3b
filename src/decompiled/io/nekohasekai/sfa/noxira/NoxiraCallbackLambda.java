/*
 * Turns one-argument calls into calls of six static helpers picked by kind, each given the
 * captured context object first and the invoke argument second. The captured object is cast per
 * kind to Context, PackageManager, NoxiraActivity, NoxiraUiState, Network or JSONArray. Kind 5 and
 * above read from the JSONArray with an Integer index, and a mismatched pair fails with
 * ClassCastException at invoke.
 */
package io.nekohasekai.sfa.noxira;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Network;

import org.json.JSONArray;

public final class NoxiraCallbackLambda implements sd.l_2 {
    public final int kind;
    public final Object context;

    public NoxiraCallbackLambda(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return NoxiraAppSelectorKt$NoxiraAppSelectorDialog$1$1$1$1.toPackageCache((Context) context, (PackageInfo) value);
            case 1:
                return NoxiraAppSelectorKt$NoxiraAppSelectorDialog$1$1$1$1.packageLabel((PackageManager) context, (PackageInfo) value);
            case 2:
                return NoxiraActivity.handleActivityResult((NoxiraActivity) context, (i.a_2) value);
            case 3:
                return NoxiraAppKt.handleStateResult((NoxiraUiState) context, (s3.d_2) value);
            case 4:
                return NoxiraHttp.resolveSorted((Network) context, (String) value);
            default:
                return SubscriptionRepository.linkAt((JSONArray) context, (Integer) value);
        }
    }
}
