/*
 * Every method goes through one private preferences file, so any key is shared by all of them.
 * Writes use apply, so they are visible in memory at once and reach disk later. The typed getters
 * pass straight through to SharedPreferences, while put and get choose a branch from the runtime
 * type of the value or the default. A key must be read back with the same type it was written
 * with.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's preferences. Booleans, numbers and strings are stored as they are; any other object
 * (lists, arrays, Serializable records) is stored Java-serialized as Base64 text, so a String
 * written through putObject/put reads back with getString and an object with getObject.
 */
public class PrefsUtils {

    private static final String FILE_NAME = "hitfit_prefs";

    private static SharedPreferences prefs(Context context) {
        // The platform keeps one SharedPreferences instance per file name, so looking it up on
        // every call returns the same shared object.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores a value of any type; null removes the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Types without their own branch land here, including Double, Short and Character, so
            // a Double comes back through getObject, not getFloat.
            editor.putString(key, serialize(value));
        }
        // If serialize throws, apply is never reached and the previously stored value stays as it
        // was.
        editor.apply();
    }

    /** Reads a value of the default's type; an object default reads through getObject. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences sp = prefs(context);
        Object value;
        // The default's runtime type chooses the reader. Reading a key stored under another type
        // makes SharedPreferences throw ClassCastException, for example an Integer default on a
        // key that was put as a Long.
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof String) {
            value = sp.getString(key, (String) defValue);
        } else {
            // A null or object default lands here: an absent key gives the default, and a present
            // key gives whatever getObject decodes, which may be a plain String or null.
            value = sp.contains(key) ? getObject(context, key) : defValue;
        }
        // The cast is unchecked at run time, so a stored object of the wrong type fails only when
        // the caller assigns the result.
        return (T) value;
    }

    public static void putObject(Context context, String key, Object value) {
        put(context, key, value);
    }

    /** The object stored under the key, a plain string as it is, or null. */
    public static Object getObject(Context context, String key) {
        // getAll returns values as they were stored: non-string values come back unchanged and a
        // missing key gives null.
        Object value = prefs(context).getAll().get(key);
        if (!(value instanceof String)) {
            return value;
        }
        String text = (String) value;
        // A string without the serialization prefix is treated as plain text.
        if (!text.startsWith(SERIAL_PREFIX)) {
            return text;
        }
        try {
            // DEFAULT decoding also accepts the NO_WRAP text that serialize produces.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A decoding error or a class that can no longer be read gives null instead of an
            // exception.
            e.printStackTrace();
            return null;
        }
    }

    /** Base64 of the Java serialization stream header (0xACED0005). */
    private static final String SERIAL_PREFIX = "rO0AB";

    private static String serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line with no line breaks, so it starts exactly with
            // the prefix that getObject tests.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // The value must be Serializable; otherwise writeObject fails, and put's caller
            // receives this IllegalArgumentException naming the class.
            throw new IllegalArgumentException("not serializable: " + value.getClass().getName(), e);
        }
    }

}
