/*
 * Reads and writes string values in one private SharedPreferences file; put saves with apply, so
 * the value can be read at once and reaches disk later.
 */
package cn.dravavel.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dravavel", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
