/*
 * An insertion-ordered map of parsed JSON values that returns nested maps and lists as JSONObject
 * and JSONArray and adds typed getters keyed by name. The typed getters read the raw value with
 * super.get and accept only the matching Java type. A missing key, a JSON null or a value of
 * another type gives zero, false, null or the given default instead of an exception. The parse
 * helpers turn a value back into JSON text and reparse it through the JSON class, so models are
 * built with the same shared Gson configuration.
 */
package com.android.support.json;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSONObject
 * 1.返回Object类型均为JSONObject和JSONArray与List的嵌套类型<br/>
 * 2.增加基础类型安全的获取方法<br/>
 * 3.增加JSON类的主动解析<br/>
 *
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> data) {
        // putAll copies entries shallowly, in the source map's iteration order; data must not be
        // null.
        super.putAll(data);
    }

    @Override
    public final Object get(Object key) {
        Object object = super.get(key);
        if (object == null)
            return null;
        if (object instanceof Map) {
            if (object instanceof JSONObject)
                return object;
            // A plain Map value is copied into a new JSONObject on every call, so two calls give
            // two separate objects and edits to either do not reach this map; a value that already
            // is a JSONObject is returned itself.
            return new JSONObject((Map<String, Object>) object);
        }
        if (object instanceof List) {
            if (object instanceof JSONArray)
                return object;
            return new JSONArray((List<Object>) object);
        }
        return object;
    }

    public boolean getBoolean(String key) {
        // The typed getters read super.get, which skips the wrapping above, and check the raw
        // value's type directly.
        Object object = super.get(key);
        if (object == null) {
            return false;
        }
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    public byte getByte(String key) {
        Object object = super.get(key);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            // Narrowing keeps only the low bits: a stored 200 gives -56, and 12.8 gives 12.
            return ((Number) object).byteValue();
        }
        return 0;
    }

    public double getDouble(String key) {
        Object object = super.get(key);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        return 0;
    }

    public float getFloat(String key) {
        Object object = super.get(key);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            // Converting a double to float can round: 16777217 gives 16777216.
            return ((Number) object).floatValue();
        }
        return 0;
    }

    public int getInt(String key) {
        Object object = super.get(key);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        return 0;
    }

    public JSONArray getJSONArray(String key) {
        Object object = super.get(key);
        // A missing key, a JSON null or a non-list value all give a new empty JSONArray, never
        // null, so callers can iterate over the result directly.
        if (object instanceof List) {
            return new JSONArray((List<Object>) object);
        }
        return new JSONArray();
    }

    public JSONObject getJSONObject(String key) {
        Object object = super.get(key);
        if (object == null)
            return null;
        // A missing key or a non-map value gives null here, unlike the empty fallback of
        // getJSONArray.
        if (object instanceof Map) {
            return new JSONObject((Map<String, Object>) object);
        }
        return null;
    }

    public String getJSONString(String key) {
        Object object = super.get(key);
        if (object == null) {
            return null;
        }
        // Serializes any non-null value, so a string value "x" returns "\"x\"" with its quotes
        // rather than x itself.
        return JSON.toJSONString(object);
    }

    public String getJSONString(String key, String defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        return JSON.toJSONString(object);
    }

    public long getLong(String key) {
        Object object = super.get(key);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }
        return 0;
    }

    public short getShort(String key) {
        Object object = super.get(key);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).shortValue();
        }
        return 0;
    }

    public String getString(String key) {
        Object object = super.get(key);
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            // Only String values are returned; a number is not turned into text and gives null.
            return (String) object;
        }
        return null;
    }


    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getBoolean(String)
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        // A key holding a value of another type also falls back to defaultValue, not only a
        // missing or null one.
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getByte(String)
     */
    public byte getByte(String key, byte defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).byteValue();
        }
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getDouble(String)
     */
    public double getDouble(String key, double defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getFloat(String)
     */
    public float getFloat(String key, float defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).floatValue();
        }
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getInt(String)
     */
    public int getInt(String key, int defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getLong(String)
     */
    public long getLong(String key, long defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getShort(String)
     */
    public short getShort(String key, short defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).shortValue();
        }
        return defaultValue;
    }

    /**
     *
     * @param key
     * @param defaultValue
     * @return
     * @see JSONObject#getString(String)
     */
    public String getString(String key, String defaultValue) {
        Object object = super.get(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof String) {
            return (String) object;
        }
        return defaultValue;
    }

    public boolean has(String key) {
        // True for a key that is present with a null value, so has and isNull can both be true:
        // for {"a":null}, has("a") and isNull("a") both return true.
        return containsKey(key);
    }

    public boolean isNull(String key) {
        // Goes through get, so a nested map value is copied just to test it for null; a missing
        // key also counts as null.
        return get(key) == null;
    }

    public Set<String> keys() {
        // Returns the live key view in insertion order; removing a key from it removes the entry
        // from this object.
        return super.keySet();
    }

    public int length() {
        return super.size();
    }

    /**
     * @param key   键名
     * @param clazz model的class
     * @param <T>   默认返回类型为T
     * @return 如果解析失败，返回空对象，不返回null
     */
    public <T> List<T> parseList(String key, Class<T> clazz) {
        // The value is written out as JSON text and read back as a list of clazz; a missing or
        // null value yields an empty list.
        String str = getJSONString(key);
        if (str != null)
            return JSON.parseList(str, clazz);
        return new ArrayList<>();
    }

    /**
     * 本类model解析接口
     *
     * @param clazz model的class
     * @param <T>   model的泛型
     * @return 可能为null
     */
    public <T> T parseObject(Class<T> clazz) {
        // The whole object is serialized and parsed into clazz, so Map.class yields a fresh
        // JSONObject, and a failure yields null.
        return JSON.parseObject(toJSONString(), clazz);
    }

    /**
     * @param key   键名
     * @param clazz model的class
     * @param <T>   默认返回类型为T
     * @return 如果解析失败，返回空对象，不返回null
     */
    public <T> Set<T> parseSet(String key, Class<T> clazz) {
        String str = getJSONString(key);
        if (str != null)
            return JSON.parseSet(str, clazz);
        return new HashSet<>();
    }

    /**
     * @param key
     * @param clazz json String 返回类型
     * @param <T>
     * @return 可能为null
     */
    public <T> T parseObject(String key, Class<T> clazz) {
        String str = getJSONString(key);
        if (str != null)
            return JSON.parseObject(str, clazz);
        // Null covers both a missing key and a failed parse.
        return null;
    }

    /**
     * 将本对象转为JSON字符串
     *
     * @return
     */
    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * 将key对应的值转为JSON字符串
     *
     * @return 值为null时返回null
     */
    public String toJSONString(String key) {
        return getJSONString(key);
    }

    @Override
    public String toString() {
        // String conversion runs the full Gson serialization, so printing a large object costs as
        // much as calling toJSONString.
        return toJSONString();
    }

}
