/*
 * Returns one value cached in a static field and persisted under key random of the
 * alipay_vkey_random preferences. When a_2.a flags both the cached value and the stored value, the
 * method builds a new one from a random UUID.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.d.a.a.b.a_2;

import java.util.UUID;

public final class b
{
  static String a = "";

  public static synchronized String a(Context context)
  {
    // Short-circuit order matters here: stored data is fetched only when the cached field is
    // flagged, and that fetch overwrites the field even if the second test then fails.
    if (a_2.a(a) && a_2.a(a = com.alipay.d.a.a.d.c.a(context, "alipay_vkey_random", "random", "")))
    {
      a = com.alipay.d.a.a.b.a.b.a(UUID.randomUUID().toString());
      if (a != null)
      {
        SharedPreferences.Editor editor = context.getSharedPreferences("alipay_vkey_random", Context.MODE_PRIVATE).edit();
        if (editor != null)
        {
          // clear() drops every other key in this preferences file before the value is written.
          editor.clear();
          editor.putString("random", a);
          editor.commit();
        }
      }
    }
    return a;
  }
}
