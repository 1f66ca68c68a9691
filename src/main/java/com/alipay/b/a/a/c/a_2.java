/*
 * Two overloads named a: one maps a request of model type a to a response of model type b, the
 * other maps a String to a boolean.
 */
package com.alipay.b.a.a.c;

import com.alipay.tscenter.biz.rpc.report.general.model.a;
import com.alipay.tscenter.biz.rpc.report.general.model.b;

/**
 * 信息上报服务接口
 */
public interface a_2
{
    b a(a request);

    boolean a(String value);
}
