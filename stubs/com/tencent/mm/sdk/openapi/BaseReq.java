// Stand-in for the old WeChat SDK (not served): a request, to or from the WeChat client.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    public String transaction;

    @Override
    public String toString() {
        return transaction == null ? "" : transaction;
    }
}
