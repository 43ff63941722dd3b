package io.nekohasekai.sfa.noxira;

import org.json.JSONObject;

public final class NoxiraApiKt {
    static final String optionalString(JSONObject json, String name) {
        String value;
        // A JSON null gives null, and so does any string that q0 accepts.
        if (json.isNull(name)) {
            return null;
        }
        value = json.optString(name);
        value.getClass();
        return ae.m_2.q0(value) ? null : value;
    }
}
