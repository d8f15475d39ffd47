/*
 * Stores values in one private SharedPreferences file, choosing the typed put or get from the
 * runtime type of the value or of the default.
 */
package com.jalveren.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录数据，按值的类型存取
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings, doubles and any other type are stored as text, and a null value is stored
            // as the string null.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes the file in the background.
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // If the stored type differs from the default's type, SharedPreferences throws
        // ClassCastException; a null default reads a string with null as the fallback.
        return sp.getString(key, (String) defaultValue);
    }

    //清除所有保存的数据
    public static void deleteData(Context context) {
        getSp(context).edit().clear().apply();
    }
}
