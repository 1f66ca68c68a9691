package com.alipay.e.a.a.b.b;

/**
 * Request or reply model of a remote service; no member of it is used.
 */
public class a
{
}
