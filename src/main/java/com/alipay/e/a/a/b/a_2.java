/*
 * Binds the operation name alipay.security.vkeyDFP.appListCmd.get to a method that takes a request
 * model and returns a model.
 */
package com.alipay.e.a.a.b;

import com.alipay.e.a.a.b.b.a;

public interface a_2
{
    @com.alipay.b.a.a.a.a_2(a = "alipay.security.vkeyDFP.appListCmd.get")
    a a(com.alipay.e.a.a.b.a.a request);
}
