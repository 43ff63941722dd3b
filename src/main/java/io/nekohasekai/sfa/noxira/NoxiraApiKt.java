package io.nekohasekai.sfa.noxira;

import org.json.JSONObject;

public final class NoxiraApiKt {
    static final String optionalString(JSONObject json, String name) {
        // A JSON null gives null, and so does a blank string.
        if (json.isNull(name)) {
            return null;
        }
        String value = json.optString(name);
        return kotlin.text.StringsKt.isBlank(value) ? null : value;
    }
}
