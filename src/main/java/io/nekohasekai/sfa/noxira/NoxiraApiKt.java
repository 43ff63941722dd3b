package io.nekohasekai.sfa.noxira;

import org.json.JSONObject;

public final class NoxiraApiKt {
    static final String optionalString(JSONObject json, String name) {
        String value;
        // A JSON null gives null, and so does a blank string.
        if (json.isNull(name)) {
            return null;
        }
        value = json.optString(name);
        value.getClass();
        return kotlin.text.StringsKt.isBlank(value) ? null : value;
    }
}
