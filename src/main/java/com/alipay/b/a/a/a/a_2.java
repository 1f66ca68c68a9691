package com.alipay.b.a.a.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binds a service method to its remote operation name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2
{
  /**
   * Has no default, so every use must give the operation name.
   */
  String a();
}
