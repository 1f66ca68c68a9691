package com.alipay.d.a.a.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class c
{
  /**
   * Reads one entry of a named prefs store, or the default when it has none.
   */
  public static String a(Context context, String storeName, String key, String defaultValue)
  {
    // A missing key gives defaultValue; MODE_PRIVATE keeps the store to this app.
    return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, defaultValue);
  }

  /**
   * Writes the entries into a named prefs store.
   */
  public static void a(Context context, String storeName, Map<String, String> map)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      editor.putString(entry.getKey(), entry.getValue());
    }
    // commit writes on the calling thread, all entries or none; its success flag is dropped.
    editor.commit();
  }
}
