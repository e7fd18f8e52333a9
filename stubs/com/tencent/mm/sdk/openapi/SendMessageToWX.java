// Stand-in for the old WeChat SDK (not served): the send-message request; scene 0 is a chat, 1 is Moments.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
