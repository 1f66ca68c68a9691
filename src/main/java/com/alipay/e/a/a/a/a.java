/*
 * One method, annotated with the operation name alipay.security.errorLog.collect, that sends a
 * String and gets a String back.
 */
package com.alipay.e.a.a.a;

import com.alipay.b.a.a.a.a_2;

/**
 * 日志信息上报服务接口
 */
public interface a
{
    @a_2(a = "alipay.security.errorLog.collect")
    String a(String content);
}
