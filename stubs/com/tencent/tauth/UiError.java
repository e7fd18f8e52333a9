// Stand-in for the QQ open SDK (not served): a failed QQ call; the tree reads the text as field c.
package com.tencent.tauth;

public class UiError {
    public final String c;

    public UiError(String c) {
        this.c = c;
    }
}
