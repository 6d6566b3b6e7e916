/*
 * Gives a JSONObject whose text lists its top-level keys in sorted order.
 */
package com.norretia.cash.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A JSONObject whose text lists the keys in sorted order, as signed payment fields need.
 */
public class SortJSONObject extends JSONObject {

    @Override
    public String toString() {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Natural String order puts capital letters first, so keys b, A and a are written as A, a,
        // b.
        Collections.sort(keys);
        JSONObject sorted = new JSONObject();
        try {
            for (String key : keys) {
                sorted.put(key, opt(key));
            }
        } catch (JSONException e) {
            // If put rejects a value, the unsorted text is returned instead.
            return super.toString();
        }
        return sorted.toString();
    }
}
