/*
 * Lets every String target accept any JSON kind: JSON null becomes an empty string, arrays and
 * objects become their compact JSON text, and other primitives become their text, so 12 becomes
 * "12".
 */
package com.android.support.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * String字段的反序列化器：null返回空串，JSON数组或对象返回其JSON字符串
 *
 */
public class StringJsonDeserializer implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return "";
        } else if (json.isJsonArray() || json.isJsonObject()) {
            return json.toString();
        } else {
            return json.getAsString();
        }
    }
}
