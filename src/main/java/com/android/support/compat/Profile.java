/*
 * Keeps one MMKV-backed key-value store per id in a static cache, so get returns the same Profile
 * for the same id and creates it on first request. put picks the storage method by the value's
 * runtime type and commits at once, returning the commit result. The getters pass through to the
 * store, and the one-argument overloads supply fixed defaults.
 */
package com.android.support.compat;

import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.android.support.SupportApplication;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

public class Profile {
    private final MMKV preferences;
    /**
     * Lives for the whole process; entries are added on first use and never removed.
     */
    private static final ArrayMap<String, Profile> profiles = new ArrayMap<>();

    public static Profile get(String id) {
        Profile instance = profiles.getOrDefault(id, null);
        if (instance == null) {
            instance = new Profile(id);
            profiles.put(id, instance);
        }
        return instance;
    }

    public static Profile getDefaultProfile() {
        // The default profile's id is the app's package name.
        return get(SupportApplication.getApplication().getPackageName());
    }

    private Profile(String id) {
        this.preferences = MMKV.mmkvWithID(id);
    }

    /**
     * Returns false and stores nothing for a null value or an unsupported type such as Double or
     * Short. The boxed type decides the method: 5 arrives as Integer and goes to putInt, 5L
     * arrives as Long and goes to putLong.
     */
    public boolean put(String key, Object value) {
        if (value != null) {
            SharedPreferences.Editor editor = this.preferences.edit();
            if (value instanceof String) {
                return editor.putString(key, (String) value).commit();
            }
            if (value instanceof Integer) {
                return editor.putInt(key, ((Integer) value).intValue()).commit();
            }
            if (value instanceof Boolean) {
                return editor.putBoolean(key, ((Boolean) value).booleanValue()).commit();
            }
            if (value instanceof Float) {
                return editor.putFloat(key, ((Float) value).floatValue()).commit();
            }
            if (value instanceof Long) {
                return editor.putLong(key, ((Long) value).longValue()).commit();
            }
            if (value instanceof Set) {
                // Unchecked cast; only the first element is tested below.
                Set<String> set = (Set) value;
                // A set whose first element is not a String is not stored. An empty set is, so a
                // cleared list stays cleared; a copy is stored, as the caller may change its set.
                if (set.isEmpty() || set.iterator().next() instanceof String) {
                    return editor.putStringSet(key, new HashSet<>(set)).commit();
                }
                // For example, a Set of Integers lands here and nothing is written.
                return false;
            }
            return false;
        }
        return false;
    }

    public void remove(String key) {
        // Uses apply and returns nothing, so unlike put the caller gets no success result.
        this.preferences.edit().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return this.preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return this.preferences.getStringSet(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // One-argument defaults are false, 0.0f, -1, -1L and null.
        return getBoolean(key, false);
    }

    public float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key here; pass an explicit default when
        // -1 is a real value.
        return getInt(key, -1);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, null);
    }
}
