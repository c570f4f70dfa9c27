/*
 * Converts org.json trees into plain Java maps and lists, and object maps into string maps.
 * parseJsonToMap is the lenient entry point that swallows parse errors and returns an empty map.
 * jsonToMap, jsonObjectToMap and jsonArrayToList recurse through nested objects and arrays and let
 * JSONException propagate.
 */
package common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static HashMap<String, String> toStringMap(Map<String, Object> map) {
        HashMap<String, String> strMap = new HashMap<>();
        try {
            for (String key : map.keySet()) {
                // String concatenation turns each value into text, so a null value becomes the
                // string "null" rather than being dropped.
                strMap.put(key, "" + map.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMap;
    }

    /**
     * Never returns null: the result is empty for empty input or malformed JSON.
     */
    @NonNull
    public static Map<String, Object> parseJsonToMap(@NonNull String json) {
        Map<String, Object> result = new HashMap<>();
        // TextUtils.isEmpty also covers null, so null input yields an empty map instead of
        // throwing.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jObj = new JSONObject(json);
                result.putAll(jsonToMap(jObj));
            } catch (JSONException e) {
                // putAll only runs after a full successful parse, so a failure leaves the result
                // empty rather than half filled.
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        // The JSONObject.NULL sentinel maps to an empty map.
        if (json != JSONObject.NULL) {
            retMap = jsonObjectToMap(json);
        }
        return retMap;
    }

    /**
     * Elements keep their order, and nested arrays and objects become lists and maps, so
     * [1,[2],{"a":3}] becomes [1, [2], {a=3}].
     */
    public static List<Object> jsonArrayToList(JSONArray jsonArr) throws JSONException {
        List<Object> list = new ArrayList<>();

        for (int i = 0; i < jsonArr.length(); i++) {
            Object value = jsonArr.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);

            // Converting nested values recursively means the result holds only maps, lists and
            // leaf values such as numbers, strings, booleans and JSONObject.NULL. For example
            // {"a":[1,{"b":2}]} becomes {a=[1, {b=2}]}.
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, value);
        }

        return map;
    }

}
