package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Request or reply model of a remote service; no member of it is used.
 */
public class a
{
}
