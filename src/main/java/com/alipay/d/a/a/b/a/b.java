/*
 * Hashes a UTF-8 string with SHA-256 into lowercase hex.
 */
package com.alipay.d.a.a.b.a;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class b
{
  /**
   * One-way hash of the input, as 64 hex digits.
   */
  public static String a(String str)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
      // Signum 1 keeps the value positive, and %064x restores the leading zeros that BigInteger
      // drops.
      return String.format("%064x", new BigInteger(1, digest));
    }
    catch (NoSuchAlgorithmException e)
    {
      // SHA-256 is required on every Java platform.
      throw new IllegalStateException(e);
    }
  }
}
