// Stand-in for the old WeChat SDK (not served): the client's answer to a request; errCode 0 is success.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String transaction;
}
