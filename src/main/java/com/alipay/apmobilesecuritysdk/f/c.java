/*
 * Reads and writes string values in two kinds of store: one reached through a Context with a store
 * name and key, and one holding a JSON text per store name. Before storing, writes apply
 * com.alipay.d.a.a.b.a.d.a with d.a() as its first argument. Reads apply d.b, with the same first
 * argument, to what was stored. Every exception is swallowed, so a failed read returns null and a
 * failed write does nothing.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;

import com.alipay.d.a.a.b.a_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class c
{
  public static String a(Context context, String storeName, String key)
  {
    if (context != null && !a_2.a(storeName) && !a_2.a(key)) {
      try
      {
        String str = com.alipay.d.a.a.d.c.a(context, storeName, key, "");
        if (!a_2.a(str))
        {
          return com.alipay.d.a.a.b.a.d.b(com.alipay.d.a.a.b.a.d.a(), str);
        }
      }
      catch (Exception e) {}
    }
    return null;
  }

  public static String a(String storeName, String key)
  {
    if (!a_2.a(storeName) && !a_2.a(key)) {
      try
      {
        String content = com.alipay.d.a.a.d.a_2.a(storeName);
        if (!a_2.a(content))
        {
          // getString throws when the key is absent, and the catch turns that into a null result.
          String str = new JSONObject(content).getString(key);
          if (!a_2.a(str))
          {
            return com.alipay.d.a.a.b.a.d.b(com.alipay.d.a.a.b.a.d.a(), str);
          }
        }
      }
      catch (Exception e) {}
    }
    return null;
  }

  public static void a(Context context, String storeName, String key, String value)
  {
    if (!a_2.a(storeName) && !a_2.a(key) && context != null && !a_2.a(value)) {
      try
      {
        String encrypted = com.alipay.d.a.a.b.a.d.a(com.alipay.d.a.a.b.a.d.a(), value);
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, encrypted);
        com.alipay.d.a.a.d.c.a(context, storeName, map);
      }
      catch (Exception e) {}
    }
  }

  public static void a(String storeName, String key, String value)
  {
    if (!a_2.a(storeName) && !a_2.a(key) && !a_2.a(value)) {
      try
      {
        String encrypted = com.alipay.d.a.a.b.a.d.a(com.alipay.d.a.a.b.a.d.a(), value);
        JSONObject json = new JSONObject();
        // The JSON text handed to the store holds only this one key.
        json.put(key, encrypted);
        com.alipay.d.a.a.d.a_2.a(storeName, json.toString());
      }
      catch (Exception e) {}
    }
  }
}
