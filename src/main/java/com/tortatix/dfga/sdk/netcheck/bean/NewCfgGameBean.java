/*
 * Pairs a game id with a game name, which Gson reads from or writes to the JSON keys gameId and
 * gameName.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewCfgGameBean {
    @Expose
    @SerializedName("gameId")
    private int mGameId;
    @Expose
    @SerializedName("gameName")
    private String mGameName;

    public NewCfgGameBean() {
    }

    public NewCfgGameBean(int gameId, String gameName) {
        mGameId = gameId;
        mGameName = gameName;
    }

    public int getGameId() {
        return mGameId;
    }

    public String getGameName() {
        return mGameName;
    }

    /**
     * The setters return this so calls can be chained, for example new
     * NewCfgGameBean().setGameId(3).setGameName(name).
     */
    public NewCfgGameBean setGameId(int gameId) {
        mGameId = gameId;
        return this;
    }

    public NewCfgGameBean setGameName(String gameName) {
        mGameName = gameName;
        return this;
    }

    /**
     * Prints the name without quotes, unlike the other beans here.
     */
    @Override
    public String toString() {
        return "NewCfgGameBean{" +
                "gameId=" + mGameId +
                ", gameName=" + mGameName +
                '}';
    }
}
