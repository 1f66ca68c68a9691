package com.alipay.d.a.a.d;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class a_2
{
  /**
   * All named files live in this one folder of the device's storage.
   */
  private static File dir()
  {
    // The leading dot makes this a hidden folder on shared external storage.
    return new File(Environment.getExternalStorageDirectory(), ".alipay_store");
  }

  /**
   * Reads the content of the named file; a missing file reads as empty.
   */
  public static String a(String name) throws IOException
  {
    File file = new File(dir(), name);
    // A missing file and an empty file both read as "", so callers can't tell them apart.
    if (!file.exists()) {
      return "";
    }
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Writes the content of the named file, replacing what it held.
   */
  public static void a(String name, String content) throws IOException
  {
    File folder = dir();
    // The result is ignored; if the folder can't be made, the write below throws an IOException.
    folder.mkdirs();
    // The default options create or truncate the file, so the old content is replaced whole.
    Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
  }
}
