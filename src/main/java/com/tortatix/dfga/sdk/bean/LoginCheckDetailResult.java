/*
 * Holds six text results of a login network check: one each for an SDK check, a DNS lookup and an
 * SDK traceroute, and one each for a game ping, telnet and traceroute. Each is mapped to the short
 * JSON key listed in the class comment. Every setter returns this, so a result can be built in one
 * chained expression. The class is Serializable, so it can be passed wherever Java serialization
 * is required.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录检测详细结果
 * <p>
 * <p>
 * "sck" : "NULL",
 * "dpar" : "NULL",
 * "stra" : "NULL",
 * "gpin" : "NULL",
 * "gtel" : "NULL",
 * "gtra" : "NULL"
 */

public class LoginCheckDetailResult implements Serializable {

    /**
     * Fields start as Java null; the sample in the class comment shows the server sending the text
     * NULL for a step with no value, and this class keeps that text as given.
     */
    @Expose
    @SerializedName("sck")
    private String mSdkCheck;
    @Expose
    @SerializedName("dpar")
    private String mDnsParse;
    @Expose
    @SerializedName("stra")
    private String mSdkTraceroute;
    @Expose
    @SerializedName("gpin")
    private String mGamePing;
    @Expose
    @SerializedName("gtel")
    private String mGameTelnet;
    @Expose
    @SerializedName("gtra")
    private String mGameTraceroute;

    public String getDnsParse() {
        return mDnsParse;
    }

    public String getGamePing() {
        return mGamePing;
    }

    public String getGameTelnet() {
        return mGameTelnet;
    }

    public String getGameTraceroute() {
        return mGameTraceroute;
    }

    public String getSdkCheck() {
        return mSdkCheck;
    }

    public String getSdkTraceroute() {
        return mSdkTraceroute;
    }

    public LoginCheckDetailResult setDnsParse(String mDnsParse) {
        this.mDnsParse = mDnsParse;
        return this;
    }

    public LoginCheckDetailResult setGamePing(String mGamePing) {
        this.mGamePing = mGamePing;
        return this;
    }

    public LoginCheckDetailResult setGameTelnet(String mGameTelnet) {
        this.mGameTelnet = mGameTelnet;
        return this;
    }

    public LoginCheckDetailResult setGameTraceroute(String mGameTraceroute) {
        this.mGameTraceroute = mGameTraceroute;
        return this;
    }

    public LoginCheckDetailResult setSdkCheck(String mSdkCheck) {
        this.mSdkCheck = mSdkCheck;
        return this;
    }

    public LoginCheckDetailResult setSdkTraceroute(String mSdkTraceroute) {
        this.mSdkTraceroute = mSdkTraceroute;
        return this;
    }

    @Override
    public String toString() {
        // Labels use the field names without the m prefix, not the JSON keys.
        return "LoginCheckDetailResult{" +
                "sdkCheck='" + mSdkCheck + '\'' +
                ", dnsParse='" + mDnsParse + '\'' +
                ", sdkTraceroute='" + mSdkTraceroute + '\'' +
                ", gamePing='" + mGamePing + '\'' +
                ", gameTelnet='" + mGameTelnet + '\'' +
                ", gameTraceroute='" + mGameTraceroute + '\'' +
                '}';
    }
}
