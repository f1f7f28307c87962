/*
 * A list of raw parsed values that hands nested maps and lists back as JSONObject and JSONArray
 * and offers typed getters. The typed getters read the raw element with super.get and accept only
 * the matching Java type. Otherwise they return zero, false, null or the given default instead of
 * throwing, but an index outside the list still throws IndexOutOfBoundsException. The parse
 * helpers round-trip an element through JSON text via the JSON class, so they depend on its shared
 * Gson configuration.
 */
package com.android.support.json;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List<br/>|<br/>—JSONArray<br/>List与JSONArray的区别仅在于<br/>
 * 1.返回Object类型均为JSONObject和JSONArray与List的嵌套类型<br/>
 * 2.增加基础类型安全的获取方法<br/>
 * 3.增加JSON类的主动解析<br/>
 *
 */
public class JSONArray extends ArrayList<Object> {

    public JSONArray() {
    }

    public JSONArray(List<Object> data) {
        // Copies the elements of data shallowly; data must not be null, or addAll throws.
        addAll(data);
    }

    @Override
    public Object get(int index) {
        // Elements are stored as parsed, so nested objects may be plain Map or List instances
        // rather than the wrapper types.
        Object object = super.get(index);
        if (object == null)
            return null;
        if (object instanceof Map) {
            if (object instanceof JSONObject)
                return object;
            // Wrapping copies the map's entries into a new JSONObject, so putting or removing keys
            // on the result does not change the element stored here; an element that already is a
            // JSONObject is returned as is, and changes to it do show through.
            return new JSONObject((Map<String, Object>) object);
        }
        if (object instanceof List) {
            if (object instanceof JSONArray)
                return object;
            return new JSONArray((List<Object>) object);
        }
        return object;
    }

    public boolean getBoolean(int index) {
        // Reads the raw element so that a map or list is not copied just to fail the Boolean
        // check.
        Object object = super.get(index);
        if (object == null) {
            return false;
        }
        // Only a real Boolean counts; a string "true" or the number 1 gives false.
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    public byte getByte(int index) {
        Object object = super.get(index);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            // Narrowing truncates and wraps: a stored 300 gives (byte) 300 = 44, and 2.9 gives 2.
            return ((Number) object).byteValue();
        }
        return 0;
    }

    public double getDouble(int index) {
        Object object = super.get(index);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        return 0;
    }

    public float getFloat(int index) {
        Object object = super.get(index);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).floatValue();
        }
        return 0;
    }

    public int getInt(int index) {
        Object object = super.get(index);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            // Fractions are cut toward zero, so 3.7 gives 3 and -3.7 gives -3.
            return ((Number) object).intValue();
        }
        return 0;
    }

    public JSONArray getJSONArray(int index) {
        Object object = super.get(index);
        // Never returns null: a missing or non-list element gives a new empty JSONArray, and a
        // list is always copied, even when it already is a JSONArray.
        if (object instanceof List) {
            return new JSONArray((List<Object>) object);
        }
        return new JSONArray();
    }

    public JSONObject getJSONObject(int index) {
        Object object = super.get(index);
        if (object == null)
            return null;
        // Unlike getJSONArray, a missing or non-map element gives null; a map is always copied
        // into a new JSONObject.
        if (object instanceof Map) {
            return new JSONObject((Map<String, Object>) object);
        }
        return null;
    }

    public String getJSONString(int index) {
        Object object = super.get(index);
        if (object == null) {
            return null;
        }
        // Any non-null element is serialized, so a string element "a" comes back with its quotes
        // as "\"a\"" rather than as a.
        return JSON.toJSONString(object);
    }

    public String getJSONString(int index, String defaultValue) {
        Object object = super.get(index);
        if (object == null) {
            return defaultValue;
        }
        return JSON.toJSONString(object);
    }

    public long getLong(int index) {
        Object object = super.get(index);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }
        return 0;
    }

    public short getShort(int index) {
        Object object = super.get(index);
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).shortValue();
        }
        return 0;
    }

    public String getString(int index) {
        Object object = super.get(index);
        if (object == null) {
            return null;
        }
        // A number or boolean element is not converted to text; it gives null, just like a missing
        // one.
        if (object instanceof String) {
            return (String) object;
        }
        return null;
    }


    /**
     *
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getBoolean(int)
     */
    public boolean getBoolean(int index,boolean defaultValue) {
        Object object = super.get(index);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        // A present element of the wrong type also returns defaultValue, just as a null one does.
        return defaultValue;
    }

    /**
     *
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getByte(int)
     */
    public byte getByte(int index,byte defaultValue) {
        Object object = super.get(index);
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
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getDouble(int)
     */
    public double getDouble(int index,double defaultValue) {
        Object object = super.get(index);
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
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getFloat(int)
     */
    public float getFloat(int index,float defaultValue) {
        Object object = super.get(index);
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
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getInt(int)
     */
    public int getInt(int index,int defaultValue) {
        Object object = super.get(index);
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
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getLong(int)
     */
    public long getLong(int index,long defaultValue) {
        Object object = super.get(index);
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
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getShort(int)
     */
    public short getShort(int index,short defaultValue) {
        Object object = super.get(index);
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
     * @param index
     * @param defaultValue
     * @return
     * @see JSONArray#getString(int)
     */
    public String getString(int index,String defaultValue) {
        Object object = super.get(index);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof String) {
            return (String) object;
        }
        return defaultValue;
    }

    public int length() {
        return super.size();
    }

    /**
     * @param index 元素下标
     * @param clazz model的class
     * @param <T>   默认返回类型为T
     * @return 如果解析失败，返回空对象，不返回null
     */
    public <T> List<T> parseList(int index, Class<T> clazz) {
        // The element is serialized and parsed again, so its items are built by Gson as clazz; a
        // null element gives an empty list without any parsing.
        String str = getJSONString(index);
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
        // The whole array is written to JSON text and parsed into clazz, so List.class yields a
        // fresh JSONArray through JSON.parseObject, and a parse failure gives null.
        return JSON.parseObject(toJSONString(), clazz);
    }

    /**
     * @param index 元素下标
     * @param clazz model的class
     * @param <T>   默认返回类型为T
     * @return 如果解析失败，返回空对象，不返回null
     */
    public <T> Set<T> parseSet(int index, Class<T> clazz) {
        String str = getJSONString(index);
        if (str != null)
            return JSON.parseSet(str, clazz);
        return new HashSet<>();
    }

    /**
     * @param index
     * @param clazz json String 返回类型
     * @param <T>
     * @return 可能为null
     */
    public <T> T parseObject(int index, Class<T> clazz) {
        String str = getJSONString(index);
        if (str != null)
            return JSON.parseObject(str, clazz);
        // Null means either a null element or a parse failure; the two cases are not told apart.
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
     * 将index处的元素转为JSON字符串
     *
     * @return 元素为null时返回null
     */
    public String toJSONString(int index) {
        return getJSONString(index);
    }

    @Override
    public String toString() {
        // String conversion, logging included, runs the full Gson serialization of the array.
        return toJSONString();
    }

}
