/*
 * Parses a JSON DNS reply into addresses. Text that is not a JSON object throws JSONException,
 * while a reply with no usable records yields an empty list rather than an error.
 */
package io.nekohasekai.sfa.noxira;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoxiraHttpKt {
    // Reads the public IPv4 addresses from the A records of a JSON DNS response.
    public static final List<InetAddress> parseDnsAddresses(String rawJson) throws UnknownHostException, JSONException {
        rawJson.getClass();
        JSONObject json = new JSONObject(rawJson);
        // A missing Status reads as -1 and so gives the empty list, as does any non-zero code or a
        // missing Answer array.
        if (json.optInt("Status", -1) == 0) {
            JSONArray array = json.optJSONArray("Answer");
            if (array != null) {
                ArrayList<InetAddress> addresses = new ArrayList<>();
                for (int index = 0; index < array.length(); index++) {
                    JSONObject answer = array.optJSONObject(index);
                    // Skips entries that are not objects and any whose type is not 1; a missing
                    // type reads as 0.
                    if (answer == null || answer.optInt("type") != 1) {
                        continue;
                    }
                    String data = answer.optString("data");
                    // Splitting keeps empty pieces, so "1..2.3" gives four parts and is then
                    // rejected because toIntOrNull returns null for the empty one.
                    List<String> parts = kotlin.text.StringsKt.split(data, new char[]{'.'}, false, 0);
                    if (parts.size() != 4) {
                        continue;
                    }
                    byte[] bytes = new byte[parts.size()];
                    boolean valid = true;
                    for (int i = 0; i < parts.size(); i++) {
                        Integer octet = kotlin.text.StringsKt.toIntOrNull(parts.get(i));
                        // One octet outside 0 to 255 drops the whole record. 200 is stored as the
                        // byte -56, which getByAddress reads back as 200.
                        if (octet == null || octet < 0 || octet >= 256) {
                            valid = false;
                            break;
                        }
                        bytes[i] = (byte) octet.intValue();
                    }
                    if (!valid) {
                        continue;
                    }
                    InetAddress byAddress = InetAddress.getByAddress(bytes);
                    if (!byAddress.isAnyLocalAddress() && !byAddress.isLoopbackAddress()
                            && !byAddress.isLinkLocalAddress() && !byAddress.isSiteLocalAddress()
                            && !byAddress.isMulticastAddress()) {
                        addresses.add(byAddress);
                    }
                }
                // toSet keeps first-seen order, so this removes duplicates without reordering.
                return kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toSet(addresses));
            }
        }
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
