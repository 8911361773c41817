/*
 * Static access to one private SharedPreferences file. Most methods open it through
 * UnionApplication.Instance, while clear, contains and getAll take a Context. put picks a typed
 * setter from the value's runtime type, and doubles are stored as strings and parsed back by
 * getDouble. Every write goes through SharedPreferencesCompat, which uses the asynchronous apply
 * when available and otherwise commit.
 */
package com.evrovex;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.android.UnionApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "passenger_transport_tycoon";

    /**
     * 保存数据的方法，会判断数据的类型
     */
    public static void put(String key, Object object) {
        // A null key is stored under "" and a null value as the empty string, so put never passes
        // null to the editor.
        if (key == null) {
            key = "";
        }

        if (object == null) {
            object = "";
        }

        SharedPreferences sp = UnionApplication.Instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // Types outside String, Integer, Boolean, Float and Long (for example Double) are stored
        // as their toString text, so they must be read back with getString.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * If the key holds a non-string value, SharedPreferences throws ClassCastException; the catch
     * turns that into the default value.
     */
    public static String getString(String key, String defaultObject) {
        try {
            SharedPreferences sp = UnionApplication.Instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, defaultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultObject;
    }

    /**
     * A missing key, a value of another type or any exception all give 0. NativeBridge's three-day
     * check relies on this when no install time was saved.
     */
    public static long getLong(String key) {
        try {
            SharedPreferences sp = UnionApplication.Instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getInt(String key) {
        try {
            SharedPreferences sp = UnionApplication.Instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void putDouble(String key, double value) {
        // Stored as text, so 1.5 becomes the string "1.5".
        put(key, value + "");

    }

    public static double getDouble(String key) {
        try {
            // A missing key reads as "0" and gives 0.0. Text that does not parse as a number also
            // falls through to return 0.
            return Double.parseDouble(getString(key, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void remove(String key) {
        try {
            SharedPreferences sp = UnionApplication.Instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            SharedPreferencesCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear(Context context) {
        // Removes every key in this preferences file.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used. It stays null only if the editor
         * has no public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * apply writes to memory at once and to disk in the background, while commit writes
         * synchronously. The early return stops a successful apply from being followed by commit,
         * and a failed reflective call falls back to commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }

            editor.commit();
        }
    }
}
