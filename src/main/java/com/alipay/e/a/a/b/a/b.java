package com.alipay.e.a.a.b.a;

/**
 * Request or reply model of a remote service; no member of it is used.
 */
public class b
{
}
