package com.alipay.d.a.a.b.a;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class d
{
  /**
   * The AES key is derived from this text, so changing it leaves earlier stored text
   * undecryptable.
   */
  private static final String STORAGE_KEY = "apmobilesecuritysdk.storage";
  /**
   * b() takes exactly this many leading bytes of the decoded text as the IV.
   */
  private static final int IV_LENGTH = 12;
  /**
   * Encryption and decryption must use the same tag length, or the tag check fails.
   */
  private static final int TAG_BITS = 128;

  /**
   * The key that the encrypted store is written and read with.
   */
  public static String a()
  {
    return STORAGE_KEY;
  }

  /**
   * Encrypts value with AES-GCM under the key; the text is Base64 of the IV followed by the
   * ciphertext.
   */
  public static String a(String key, String value) throws GeneralSecurityException
  {
    byte[] iv = new byte[IV_LENGTH];
    // A new random IV on each call, so the same value encrypts to different text each time.
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
    byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
    // The IV, then the ciphertext with its 16-byte tag; e.g. a 5-byte value gives 12+5+16 = 33
    // bytes, which is 44 Base64 characters.
    return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
  }

  /**
   * Decrypts text made by a(key, value); throws on text it can't decrypt.
   */
  public static String b(String key, String text) throws GeneralSecurityException
  {
    byte[] data = Base64.getDecoder().decode(text);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // The IV comes back from the first 12 bytes that a(key, value) wrote.
    cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
    // A different key or altered text fails the tag check with AEADBadTagException.
    return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
  }

  private static SecretKeySpec secretKey(String key) throws GeneralSecurityException
  {
    // SHA-256 of the key text always gives 32 bytes, so any string yields an AES-256 key.
    return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
  }
}
