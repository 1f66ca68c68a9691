/*
 * Binds the operation name alipay.security.vkeyDFP.staticData.report to a method that takes a
 * request model and returns a model.
 */
package com.alipay.e.a.a.b;

import com.alipay.e.a.a.b.a.b;
import com.alipay.e.a.a.b.b.d;

public interface b_2
{
    @com.alipay.b.a.a.a.a_2(a = "alipay.security.vkeyDFP.staticData.report")
    d a(b request);
}
