/*
 * Copies a push payload's top-level keys into a HashMap, keeping each value as the JSONObject
 * holds it, so nested objects stay JSON types; an empty payload gives an empty map.
 */
package com.syrorex.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class SwingUtils {

    // Each key of the push payload to its value.
    public static HashMap<String, Object> convertOnsToModel(JSONObject pushData) throws JSONException {
        HashMap<String, Object> result = new HashMap<>();
        Iterator<String> keys = pushData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, pushData.get(key));
        }
        return result;
    }
}
