/*
 * Central entry point for parsing and serializing, built on one shared Gson instance. The string
 * parsers turn text into JSONObject, JSONArray, model objects, lists or sets, and toJSONString
 * turns any object back into text. Each method catches exceptions, prints the trace and falls back
 * to an empty container, null or an empty string instead of throwing, so callers must check
 * results rather than rely on exceptions.
 */
package com.android.support.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 使用GSON统一解析JSON的工具类
 */
public class JSON {

    /**
     * Built once and shared; Gson instances are thread-safe, so all callers can use it
     * concurrently. The String adapter affects every String field, and the two map registrations
     * send JSONObject and Map<String, Object> targets to MapJsonDeserializer.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new StringJsonDeserializer())
            .registerTypeAdapter(new TypeToken<JSONObject>() {
            }.getType(), new MapJsonDeserializer())
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new MapJsonDeserializer())
            .create();

    /**
     * 解析JSONArray
     *
     * @param jsonArrayStr jsonArray String
     * @return 解析失败时返回空的JSONArray
     */
    public static JSONArray parseJSONArray(String jsonArrayStr) {
        try {
            Type type = new TypeToken<JSONArray>() {
            }.getType();
            // Only an exception yields the empty JSONArray; if Gson returns null, for example for
            // null input, that null is returned unchanged.
            return GSON.fromJson(jsonArrayStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * 解析JSONObject
     *
     * @param jsonObjectStr jsonObject String
     * @return 解析失败时返回空的JSONObject
     */
    public static JSONObject parseJSONObject(String jsonObjectStr) {
        try {
            Type type = new TypeToken<JSONObject>() {
            }.getType();
            return GSON.fromJson(jsonObjectStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * 解析json，泛型T可以是任意类型，如一个model实体类
     *
     * @param jsonStr jsonString
     * @param clazz   model的class
     * @param <T>     默认返回类型为T
     * @return 解析失败时返回null
     */
    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        try {
            // Matches the exact class only: Map.class goes through parseJSONObject, while a
            // concrete class such as HashMap.class falls through to plain Gson.
            if (clazz.equals(Map.class)) {
                return (T) parseJSONObject(jsonStr);
            }
            if (clazz.equals(List.class)) {
                return (T) parseJSONArray(jsonStr);
            }
            return GSON.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param json  json String
     * @param clazz model的class
     * @param <T>   默认返回类型为T
     * @return 如果解析失败，返回一个List<>
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // Gson needs the element type at runtime, so a Type naming ArrayList with clazz as its
            // argument is built here; a bare List.class would lose the element type.
            Type type = new ParameterizedTypeImpl(ArrayList.class, new Type[]{clazz});
            @SuppressWarnings("unchecked")
            List<T> result = GSON.fromJson(json, type);
            // A null result, as from null or empty input, is replaced by a new empty list, so
            // callers never get null.
            if (result != null)
                return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * @param json  json String
     * @param clazz model的class
     * @param <T>   默认返回类型为T
     * @return 如果解析失败，返回一个Set<>
     */
    public static <T> Set<T> parseSet(String json, Class<T> clazz) {
        try {
            Type type = new ParameterizedTypeImpl(HashSet.class, new Type[]{clazz});
            @SuppressWarnings("unchecked")
            Set<T> result = GSON.fromJson(json, type);
            if (result != null)
                return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashSet<>();
    }

    /**
     * 将一个Object转JSON
     *
     * @param object
     * @return 失败时返回空字符串
     */
    public static String toJSONString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string marks failure; a successful result is never empty, because Gson
            // writes "null" for a null object.
            return "";
        }
    }

    /**
     * 本类使用的GSON对象
     *
     * @return
     */
    public static Gson getGlobalGson() {
        return GSON;
    }
}
