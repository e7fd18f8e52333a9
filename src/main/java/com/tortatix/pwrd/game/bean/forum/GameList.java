/*
 * Wraps a list of GameBean objects behind a plain getter and setter with no checks.
 */
package com.tortatix.pwrd.game.bean.forum;

import java.util.List;

public class GameList {

    private List<GameBean> mGameBeanList;

    public List<GameBean> getGameBeanList() {
        return mGameBeanList;
    }

    public void setGameBeanList(List<GameBean> gameBeanList) {
        mGameBeanList = gameBeanList;
    }

}
