// Stand-in for the old WeChat SDK (not served): a web page to share; valid when its URL is given and not overlong.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;

    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
    }
}
