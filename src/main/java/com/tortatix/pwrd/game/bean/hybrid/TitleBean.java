/*
 * Holds one package-private title String, null until setTitle is called.
 */
package com.tortatix.pwrd.game.bean.hybrid;

public class TitleBean {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
