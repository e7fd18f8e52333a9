/*
 * Carries one page of a forum board: pinned threads, ordinary threads as PostBean objects, the
 * board's thread types, advertising entries and a downOffset string. Each field is bound through
 * Gson's SerializedName to a fixed JSON key, so renaming a field keeps the mapping. The only
 * member with logic is AdBean.getHref, which reads the shared UserCache singleton on each call
 * and, while a user is logged in, returns the stored address with uid and token query parameters
 * appended.
 */
package com.tortatix.pwrd.game.bean.forum;

import com.google.gson.annotations.SerializedName;
import com.tortatix.pwrd.game.PrefectApplication;
import com.tortatix.pwrd.game.cache.UserCache;

import java.util.List;

public class ForumPostList {

    @SerializedName("pinThreads")
    private List<PinThreadsBean> pinThreads;
    @SerializedName("down_offset")
    private String downOffset;
    @SerializedName("commonThreads")
    private List<PostBean> commonThreads;
    @SerializedName("types")
    private List<TypesBean> types;
    @SerializedName("ad")
    private List<AdBean> ad;

    public List<AdBean> getAd() {
        return ad;
    }

    public List<PostBean> getCommonThreads() {
        return commonThreads;
    }

    public String getDownOffset() {
        return downOffset;
    }

    public List<PinThreadsBean> getPinThreads() {
        return pinThreads;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public void setCommonThreads(List<PostBean> commonThreads) {
        this.commonThreads = commonThreads;
    }

    public void setDownOffset(String downOffset) {
        this.downOffset = downOffset;
    }

    public void setPinThreads(List<PinThreadsBean> pinThreads) {
        this.pinThreads = pinThreads;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * Holds only summary fields of a pinned thread, a subset of PostBean's fields with no author,
     * images or counters.
     */
    public static class PinThreadsBean {

        private int displayorder;
        private String subject;
        private int digest;
        private int closed;
        private int heats;
        private String tid;

        public int getClosed() {
            return closed;
        }

        public int getDigest() {
            return digest;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public int getHeats() {
            return heats;
        }

        public String getSubject() {
            return subject;
        }

        public String getTid() {
            return tid;
        }

        public void setClosed(int closed) {
            this.closed = closed;
        }

        public void setDigest(int digest) {
            this.digest = digest;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public void setHeats(int heats) {
            this.heats = heats;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }

    /**
     * fid, title and typeid are all strings, so any numeric comparison needs parsing first.
     */
    public static class TypesBean {

        private String fid;
        private String title;
        private String typeid;

        public String getFid() {
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }

    /**
     * Declared non-static, so each instance is tied to an enclosing ForumPostList instance.
     */
    public class AdBean {
        private String title;
        private String href;
        private String src;

        /**
         * Builds the result fresh on each call and never changes the stored href, so the
         * parameters follow the login state at call time; with uid 7 and token t, href "h/a" gives
         * "h/a?uid=7&token=t" and "h/a?p=1" gives "h/a?p=1&uid=7&token=t".
         */
        public String getHref() {
            //添加uid+token
            if (UserCache.getInstance().isLoggedIn(PrefectApplication.getAppContext())) {
                // When logged in, href must be non-null because the StringBuffer constructor
                // throws NullPointerException on null; the logged-out branch returns null as is.
                StringBuffer stringBuffer = new StringBuffer(href);
                // Any question mark already present means a query exists, so "&" extends it;
                // otherwise "?" starts one.
                stringBuffer.append(href.lastIndexOf("?") >= 0 ? "&" : "?").append("uid=");
                stringBuffer.append(UserCache.getInstance().getUid()).append("&").append("token=");
                stringBuffer.append(UserCache.getInstance().getToken());
                return stringBuffer.toString();
            } else {
                return href;
            }
        }

        public String getSrc() {
            return src;
        }

        public String getTitle() {
            return title;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
