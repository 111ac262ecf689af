/*
 * A static key-value store over one SharedPreferences file, with an in-memory map in front of it.
 * Writes go to both. Reads check the map first and fall back to the file, and cache the value only
 * when the key exists there. init must run before the first put or uncached read, because
 * preferences is null until then. Objects are stored as JSON strings through fastjson and parsed
 * back on read.
 */
package com.vellelin.snail.adp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPService {
    private static SharedPreferences preferences;

    /**
     * 缓存值，避免频繁读取
     */
    private static Map<String, Object> CACHED_PARAMS = new HashMap<>();

    public static void init(Context context, String spName) {
        preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously. Updating the map as well means later reads in this
        // process see the new value at once.
        preferences.edit().putString(key, value).apply();
        CACHED_PARAMS.put(key, value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        // A cached key is returned as is, ignoring defValue.
        if (CACHED_PARAMS.containsKey(key)) {
            return (String) CACHED_PARAMS.get(key);
        }

        String value = preferences.getString(key, defValue);
        // The contains check keeps missing keys out of the cache. This way each later call still
        // gets back its own default instead of the first one used.
        if (preferences.contains(key)) {
            CACHED_PARAMS.put(key, value);
        }
        return value;
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        CACHED_PARAMS.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (CACHED_PARAMS.containsKey(key)) {
            return (boolean) CACHED_PARAMS.get(key);
        }

        boolean value = preferences.getBoolean(key, defValue);
        if (preferences.contains(key)) {
            CACHED_PARAMS.put(key, value);
        }
        return value;
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
        CACHED_PARAMS.put(key, value);
    }

    public static long getLong(String key, long def) {
        if (CACHED_PARAMS.containsKey(key)) {
            return (long) CACHED_PARAMS.get(key);
        }
        long value = preferences.getLong(key, def);
        if (preferences.contains(key)) {
            CACHED_PARAMS.put(key, value);
        }
        return value;
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        CACHED_PARAMS.put(key, value);
    }

    public static int getInt(String key, int def) {
        if (CACHED_PARAMS.containsKey(key)) {
            return (int) CACHED_PARAMS.get(key);
        }
        int value = preferences.getInt(key, def);
        if (preferences.contains(key)) {
            CACHED_PARAMS.put(key, value);
        }
        return value;
    }

    public static <T> T get(String key, Class<T> clazz) {
        // The null default separates a missing key from a stored string. A missing key returns
        // null without parsing.
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        return JSON.parseObject(value, clazz);
    }

    public static <T> List<T> getList(String key, Class<T> clazz) {
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        return JSON.parseArray(value, clazz);
    }

    public static void put(String key, Object obj) {
        // A null object is ignored, so any value already stored under the key stays.
        if (obj == null) {
            return;
        }
        String value = JSON.toJSONString(obj);
        putString(key, value);
    }
}
