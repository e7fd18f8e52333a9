/*
 * Holds URL templates and redirect addresses sent by the server for web login, completion and
 * binding pages, and turns them into full URLs on request. Each public getter picks a redirect
 * address and a template. It then builds a query value from device details, optionally followed by
 * the signed-in account's id and token, URL-encodes the parts and fills them into the template
 * with String.format. The device and account details come from CorePlatform and DeviceInfo2 at
 * call time.
 */
package com.evdavan.sdk.bean;

import android.content.Context;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.log.DeviceInfo2;
import com.evdavan.sdk.util.TextHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WebViewUrl {
    @Expose
    @SerializedName("qqLoginRedi")
    private String qqLoginRedirectUrl;

    @Expose
    @SerializedName("qqBindRedi")
    private String qqBindRedirectUrl;

    @Expose
    @SerializedName("qqCompRedi")
    private String qqCompleteRedirectUrl;

    @Expose
    @SerializedName("qqUrl")
    private String qqUrl;

    @Expose
    @SerializedName("sinaLoginRedi")
    private String sinaLoginRedirectUrl;

    @Expose
    @SerializedName("sinaBindRedi")
    private String sinaBindRedirectUrl;

    @Expose
    @SerializedName("sinaCompRedi")
    private String sinaCompleteRedirectUrl;

    @Expose
    @SerializedName("sinaUrl")
    private String sinaUrl;

    @Expose
    @SerializedName("pwLoginRedi")
    private String pwLoginRedirectUrl;

    @Expose
    @SerializedName("pwCompRedi")
    private String pwCompleteRedirectUrl;

    @Expose
    @SerializedName("pwUrl")
    private String pwUrl;

    /**
     * Joins the redirect address and the account string with a question mark, encodes the whole as
     * one value and passes it as the only argument to String.format on qqUrl; account details are
     * appended whenever an account exists.
     */
    private String buildQqUrl(Context context, String domain) {
        String qqB64 = getAccountInfo(context);
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(domain + "?"  + qqB64, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(qqUrl, encodeUrl);
    }

    /**
     * Fills the template's two format arguments with the encoded redirect address and an encoded
     * extra value. When hasAccount is true the extra value is the device and account string;
     * otherwise it is the device string, two commas and the fixed version. If encoding failed, the
     * empty string would be used, though the Java platform always supports UTF-8.
     */
    private static String buildUrl(Context context, String url, String domain, boolean hasAccount) {
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(domain, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String version = "4.1.2";
        String ext2B64 = hasAccount ? getAccountInfo(context) : (getDeviceInfo(context) + ",," + version );
        String encodeExt2 = "";
        try {
            encodeExt2 = URLEncoder.encode(ext2B64, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(url, encodeUrl, encodeExt2);
    }

    private String buildSinaUrl(Context context, String domain, boolean hasAccount) {
        return buildUrl(context, sinaUrl, domain, hasAccount);
    }

    private String buildPwUrl(Context context, String domain, boolean hasAccount) {
        return buildUrl(context, pwUrl, domain, hasAccount);
    }

    private static String getDeviceInfo(Context context) {
        StringBuilder b = new StringBuilder();
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance(context);
        // NO_WRAP keeps the Base64 text free of line breaks, which would otherwise land inside the
        // comma-separated list.
        String extDomainB64 = Base64.encodeToString(deviceInfo.getParams().getExtDomain().getBytes(), Base64.NO_WRAP);
        String ext1B64 = Base64.encodeToString(deviceInfo.getParams().getExt1().getBytes(), Base64.NO_WRAP);
        // Produces five comma-separated parts: user id, user type, device id, Base64 ext domain,
        // then Base64 ext1, or the ext domain again when ext1 encodes to nothing.
        b.append(CorePlatform.getInstance().getUserId(context)).append(",")
                .append(CorePlatform.getInstance().getUserType(context)).append(",")
                .append(deviceInfo.getParams().getDeviceId()).append(",")
                .append(extDomainB64).append(",")
                .append(TextHelper.isEmptyOrNull(ext1B64) ? extDomainB64 : ext1B64);
        return b.toString();
    }

    /**
     * Appends two commas, the account's user id, a comma and its token to the device string; with
     * no account it returns the device string alone.
     */
    private static String getAccountInfo(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        StringBuilder builder = new StringBuilder(getDeviceInfo(context));
        if (account != null) {
            builder.append(",,").append(account.getUserId()).append(",").append(account.getToken());
        }
        return builder.toString();
    }

    /**
     * Login URLs are built without account details; complete and bind URLs are built with them.
     */
    public final String getSinaLoginUrl(final Context context) {
        return buildSinaUrl(context, sinaLoginRedirectUrl, false);
    }

    public final String getPwLoginUrl(final Context context) {
        return buildPwUrl(context, pwLoginRedirectUrl, false);
    }

    public final String getSinaCompleteUrl(final Context context) {
        return buildSinaUrl(context, sinaCompleteRedirectUrl, true);
    }

    public final String getPwCompleteUrl(final Context context) {
        return buildPwUrl(context, pwCompleteRedirectUrl, true);
    }

    public final String getSinaBindUrl(final Context context) {
        return buildSinaUrl(context, sinaBindRedirectUrl, true);
    }

    public final String getQqBindUrl(final Context context) {
        return buildQqUrl(context, qqBindRedirectUrl);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("WebViewUrl{");
        sb.append("qqUrl='").append(qqUrl).append('\'');
        sb.append(", qqLoginRedirectUrl='").append(qqLoginRedirectUrl).append('\'');
        sb.append(", qqBindRedirectUrl='").append(qqBindRedirectUrl).append('\'');
        sb.append(", qqCompleteRedirectUrl='").append(qqCompleteRedirectUrl).append('\'');
        sb.append(", sinaUrl='").append(sinaUrl).append('\'');
        sb.append(", sinaLoginRedirectUrl='").append(sinaLoginRedirectUrl).append('\'');
        sb.append(", sinaBindRedirectUrl='").append(sinaBindRedirectUrl).append('\'');
        sb.append(", sinaCompleteRedirectUrl='").append(sinaCompleteRedirectUrl).append('\'');
        sb.append(", pwrdUrl='").append(pwUrl).append('\'');
        sb.append(", pwrdLoginRedirectUrl='").append(pwLoginRedirectUrl).append('\'');
        sb.append(", pwrdCompleteRedirectUrl='").append(pwCompleteRedirectUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
