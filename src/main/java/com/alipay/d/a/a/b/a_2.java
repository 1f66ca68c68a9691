package com.alipay.d.a.a.b;

public final class a_2
{
  /**
   * True when the string is null or empty.
   */
  public static boolean a(String str)
  {
    // Nothing is trimmed: a string of spaces returns false.
    return str == null || str.length() == 0;
  }
}
