/*
 * Turns a Gson tree into plain Java values by recursion: deserialize accepts only an object root
 * and hands it to toObject, which maps each node by kind into nested JSONObject and JSONArray
 * values. Numbers go through BigDecimal, so they are not rounded before the whole-number test.
 */
package com.android.support.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Deserializer for JSONObject and Map<String,Object>: objects become JSONObject, arrays JSONArray,
 * whole numbers Long and other numbers Double.
 */
public class MapJsonDeserializer implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A root array or primitive is refused here, because the result has to be a map.
        if (!json.isJsonObject()) {
            throw new JsonParseException("Not a JSON object: " + json);
        }
        return (JSONObject) toObject(json);
    }

    private static Object toObject(JsonElement json) {
        // A JSON null becomes a null entry, so the key or array slot is kept rather than skipped.
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                object.put(entry.getKey(), toObject(entry.getValue()));
            }
            return object;
        }
        if (json.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement element : json.getAsJsonArray()) {
                array.add(toObject(element));
            }
            return array;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        // longValueExact fails only on a nonzero fraction or on overflow: 3 and 1.0 give Long 3
        // and 1, 1e2 gives 100, and 2.5 gives Double 2.5.
        BigDecimal number = primitive.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notWhole) {
            // A fraction, or a whole number beyond the range of long.
            return number.doubleValue();
        }
    }
}
