/*
 * Holds one user's account data in three shapes: Gson fills it from server JSON through the
 * @SerializedName and @Expose names, ORMLite stores it in the "account" table through the
 * @DatabaseField columns, and cloning or Java serialization copies it. The nested objects (game
 * list, bind info, identification) have no column of their own and are kept as JSON text in string
 * columns. Their string getters rebuild that text from the object, and their setters parse text
 * back into the object; ORMLite goes through these accessors because those columns use useGetSet.
 * Login flags and platform are shorts in which -1 means not yet set, and equals and hashCode
 * compare the persisted fields.
 */
package com.evdavan.sdk.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evdavan.sdk.Proguard;

import java.io.Serializable;
import java.util.List;

/**
 * desc:用户数据实体
 */
@DatabaseTable(tableName = "account")
public class Account implements Proguard,Serializable, Cloneable {

    /**
     * Login-state codes, with 0 meaning not logged in.
     */
    public static final int ACCOUNT_LOGIN = 1;
    public static final int GUEST_LOGIN = 2;
    public static final int NOT_LOGIN = 0;

    public static final int PAYTYPE_ALIPAY = 6;

    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String NICK_NAME = "nick";
    public static final String USER_NAME = "userName";
    public static final String AVATAR = "avatar";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String USER_GAMES = "games";
    public static final String TOKEN = "token";
    public static final String PLATFORM = "platform";
    public static final String IS_CURRENT_LOGIN_ACCOUNT = "isCurrentLoginAccount";
    public static final String IS_LAST_LOGIN_ACCOUNT = "isLastLoginAccount";
    public static final String ACTIVE_STATE = "activeState";
    public static final String IS_HAS_PWD = "isHasPwd";
    public static final String BIND_RELATION = "bindRelation";
    /**
     * Sex is held as text, so the two values are the strings "true" for male and "false" for
     * female, not a boolean column.
     */
    public static final String MALE = "true";
    public static final String FEMALE = "false";
    public static final String SEX = "extra1";
    //添加用户身份信息判断
    public static final String USER_IDENTIFICATION = "extra2";
    //保密等级
    public static final String SECURE_SCORE = "extra3";

    public static final String LAST_LOGIN_TIME = "extra4";
    /**
     * 账号是否处于激活状态,默认是true
     */
    @SerializedName("isActive")
    @DatabaseField(columnName = ACTIVE_STATE)
    @Expose
    private boolean activeState = true;
    /**
     * 是否已经设置账号密码
     */
    @SerializedName("havePwd")
    @DatabaseField(columnName = IS_HAS_PWD)
    @Expose
    private boolean isHasPwd = true;

    //用户身份信息判断
    @SerializedName("userIdentify")
    @Expose
    private UserIdentification identification;

    private @SerializedName("nickname")
    @DatabaseField(columnName = NICK_NAME)
    @Expose
    String nick;

    private @SerializedName("username")
    @DatabaseField(columnName = USER_NAME)
    @Expose
    String userName;

    private @SerializedName("headImg")
    @DatabaseField(columnName = AVATAR)
    @Expose
    String avatar;

    private @SerializedName("email")
    @DatabaseField(columnName = EMAIL)
    @Expose
    String email;

    private @SerializedName("cellphone")
    @DatabaseField(columnName = PHONE)
    @Expose
    String phone;


    /**
     * JSON only: with no column, this value is empty on an Account read back from the database.
     */
    private @SerializedName("expireTips")
    @Expose
    String expireTips;

    /**
     * Not a column itself; it is stored through the games string column, see getGames and
     * setGames.
     */
    private @SerializedName("userGames")
    @Expose
    List<Game> userGames;

    /**
     * -1 until JSON or setUserId supplies it; the column is indexed for lookups by user id.
     */
    private @SerializedName("userId")
    @DatabaseField(columnName = USER_ID, index = true)
    @Expose
    long userId = -1;

    private @SerializedName("token")
    @DatabaseField(columnName = TOKEN)
    @Expose
    String token;

    /**
     * Platform code from the PLATFORM_* constants; the default -1 equals PLATFORM_TEMP, so a new
     * Account counts as temporary until a platform is set.
     */
    private @SerializedName("source")
    @DatabaseField(columnName = PLATFORM)
    @Expose
    short platform = -1;

    /**
     * JSON only and not stored, so it is false on any Account loaded from the database.
     */
    private @SerializedName("newLogin")
    @Expose
    boolean isNewLogin = false;

    public boolean isSetThirdCellphone() {
        return isSetThirdCellphone;
    }

    public void setSetThirdCellphone(boolean isSetThirdCellphone) {
        this.isSetThirdCellphone = isSetThirdCellphone;
    }

    /**
     * JSON only, like isNewLogin.
     */
    private @SerializedName("setThirdCellphone")
    @Expose
    boolean isSetThirdCellphone;


    public boolean isHasPwd() {
        return isHasPwd;
    }

    public void setHasPwd(boolean isHasPwd) {
        this.isHasPwd = isHasPwd;
    }

    public boolean getActiveState() {
        return activeState;
    }

    public void setActiveState(boolean activeState) {
        this.activeState = activeState;
    }

    public boolean isNewLogin() {
        return isNewLogin;
    }

    public void setNewLogin(boolean isNewLogin) {
        this.isNewLogin = isNewLogin;
    }

    /**
     * JSON only; the database copy lives in bindRelation as JSON text.
     */
    @SerializedName("bindRelation")
    @Expose
    private BindInfo bindInfo;

    /**
     * Cached JSON text of bindInfo; ORMLite reads and writes it through getBindRelation and
     * setBindRelation.
     */
    private @DatabaseField(columnName = BIND_RELATION, useGetSet = true)
    String bindRelation;

    @DatabaseField(columnName = "extra5")
    private String extra5;

    /**
     * 是否创建一条新的账户
     */
    private boolean mIsCreateNew = false;

    private @DatabaseField(columnName = "games", useGetSet = true)
    String games;

    /**
     * Row key that ORMLite generates on insert; it stays 0 on an Account that has never been
     * saved.
     */
    private @DatabaseField(generatedId = true, columnName = ID)
    int id;

    /**
     * True only when the stored short is 1; both 0 and the default -1 give false.
     */
    public boolean isCurrentLoginAccount() {
        return isCurrentLoginAccount == IS_CURRENT_LOGIN_ACCOUNT_TRUE;
    }

    /**
     * Returns the raw short, unlike isCurrentLoginAccount, so callers compare it with
     * IS_LAST_LOGIN_ACCOUNT_TRUE; -1 means it was never set.
     */
    public short isLastLoginAccount() {
        return isLastLoginAccount;
    }

    /**
     * Stored columns with no accessors here; toString is the only reader in this class.
     */
    @DatabaseField(columnName = "isOK1")
    private boolean isOK1;
    @DatabaseField(columnName = "isOK2")
    private boolean isOK2;
    @DatabaseField(columnName = "isOK3")
    private boolean isOK3;
    @DatabaseField(columnName = "isOK4")
    private boolean isOK4;

    @DatabaseField(columnName = "isOK5")
    private boolean isOK5;

    /**
     * PLATFORM_TEMP (-1) is also the default value of the platform field.
     */
    public static final short PLATFORM_TEMP = -1;
    public static final short PLATFORM_EVDAVAN = 0;
    public static final short PLATFORM_QQ = 1;
    public static final short PLATFORM_SINA = 2;
    public static final short PLATFORM_PWRD = 3;

    /**
     * Comes from JSON "secureScore" and is stored in the extra3 column.
     */
    @SerializedName("secureScore")
    @DatabaseField(columnName = SECURE_SCORE)
    @Expose
    private String secureScore;

    public String getSecureScore() {
        return secureScore;
    }

    public void setSecureScore(String secureScore) {
        this.secureScore = secureScore;
    }

    /**
     * 平台 字段
     */
    public short getPlatform() {
        return platform;
    }

    /**
     * 是否是当前登录账号
     */
    public static final short IS_CURRENT_LOGIN_ACCOUNT_TRUE = 1;
    public static final short IS_CURRENT_LOGIN_ACCOUNT_FALSE = 0;
    /**
     * -1 means unknown and is kept apart from the 0 and 1 constants above.
     */
    private @DatabaseField(columnName = IS_CURRENT_LOGIN_ACCOUNT)
    short isCurrentLoginAccount = -1;

    /**
     * 是否是上次登录账号
     */
    public static final short IS_LAST_LOGIN_ACCOUNT_TRUE = 1;
    public static final short IS_LAST_LOGIN_ACCOUNT_FALSE = 0;
    private @DatabaseField(columnName = IS_LAST_LOGIN_ACCOUNT)
    short isLastLoginAccount = -1;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getExpireTips() {
        return expireTips;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Game> getUserGames() {
        return userGames;
    }

    public void setUserGames(List<Game> userGames) {
        this.userGames = userGames;
    }

    /**
     * Rebuilds the JSON text from userGames on every call and caches it in games, so the column
     * mirrors the list at save time; a null list is written as "" and an empty list as "[]".
     */
    public String getGames() {
        if (userGames == null) {
            games = "";
        } else {
            games = new Gson().toJson(userGames);
        }
        return games;
    }

    /**
     * ORMLite calls this with the column value when loading a row; null or "" gives a null list,
     * any other text is parsed as a JSON array of Game, and malformed text makes Gson throw.
     */
    public void setGames(String games) {
        this.games = games;
        if (TextUtils.isEmpty(games)) {
            this.userGames = null;
        } else {
            // The anonymous TypeToken subclass keeps the generic List<Game> type, which a plain
            // class literal would lose to erasure.
            this.userGames = new Gson().fromJson(games, new TypeToken<List<Game>>() {
            }.getType());
        }
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Takes an int that is widened to long, so ids outside the int range cannot be set through
     * this method.
     */
    public void setUserId(int uid) {
        this.userId = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public void setIsCurrentLoginAccount(short isCurrentLoginAccount) {
        this.isCurrentLoginAccount = isCurrentLoginAccount;
    }

    public void setIsLastLoginAccount(short isLastLoginAccount) {
        this.isLastLoginAccount = isLastLoginAccount;
    }

    /**
     * Has no column or JSON annotation, so it lives only in memory and in copies of this object.
     */
    public boolean isCreateNew() {
        return mIsCreateNew;
    }

    public void setIsCreateNew(boolean isNewLogin) {
        this.mIsCreateNew = isNewLogin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Same pattern as getGames: the bindRelation text is rebuilt from bindInfo on each call, and a
     * null bindInfo gives "".
     */
    public String getBindRelation() {
        if (bindInfo == null) {
            bindRelation = "";
        } else {
            bindRelation = new Gson().toJson(bindInfo);
        }
        return bindRelation;
    }

    /**
     * Same pattern as setGames: null or "" clears bindInfo, and any other text is parsed as one
     * BindInfo object.
     */
    public void setBindRelation(String bindRelation) {
        this.bindRelation = bindRelation;
        if (TextUtils.isEmpty(bindRelation)) {
            this.bindInfo = null;
        } else {
            this.bindInfo = new Gson().fromJson(bindRelation, new TypeToken<BindInfo>() {
            }.getType());
        }
    }

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    private @DatabaseField(columnName = LAST_LOGIN_TIME)
    String lastLoginTime;

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Null in gives null out; the class implements Cloneable, so clone succeeds, and the catch
     * only logs and would leave the result null.
     */
    public static Account newAccount(Account account) {
        if (account == null) {
            return null;
        }
        Account newAccount = null;
        try {
            newAccount = (Account) account.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newAccount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Comes from JSON "sex" and is stored in the extra1 column as text.
     */
    @SerializedName("sex")
    @DatabaseField(columnName = SEX)
    @Expose
    private String sex;

    public UserIdentification getIdentification() {
        return identification;
    }

    public void setIdentification(UserIdentification identification) {
        this.identification = identification;
    }

    /**
     * Cached JSON text of identification, stored in the extra2 column through the getter and
     * setter below.
     */
    private @DatabaseField(columnName = USER_IDENTIFICATION, useGetSet = true)
    String userIdentification;

    /**
     * Same pattern as getGames: the text is rebuilt from identification on each call, and a null
     * object gives "".
     */
    public String getUserIdentification() {
        if (identification == null) {
            userIdentification = "";
        } else {
            userIdentification = new Gson().toJson(identification);
        }
        return userIdentification;
    }

    /**
     * Same pattern as setGames: null or "" clears identification, and any other text is parsed as
     * one UserIdentification.
     */
    public void setUserIdentification(String userIdentification) {
        this.userIdentification = userIdentification;
        if (TextUtils.isEmpty(userIdentification)) {
            this.identification = null;
        } else {
            this.identification = new Gson().fromJson(userIdentification, new TypeToken<UserIdentification>() {
            }.getType());
        }
    }

    @Override
    public String toString() {
        // games, bindRelation and userIdentification print their cached text, which reflects the
        // last getter or setter call and not necessarily the current objects.
        StringBuilder sb = new StringBuilder("Account{");
        sb.append("id=").append(id);
        sb.append(", userId=").append(userId);
        sb.append(", nick='").append(nick).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", userGames=").append(userGames);
        sb.append(", games='").append(games).append('\'');
        sb.append(", token='").append(token).append('\'');
        sb.append(", platform=").append(platform);
        sb.append(", isCurrentLoginAccount=").append(isCurrentLoginAccount);
        sb.append(", isLastLoginAccount=").append(isLastLoginAccount);
        sb.append(", activeState=").append(activeState);
        sb.append(", isHasPwd=").append(isHasPwd);
        sb.append(", bindInfo=").append(bindInfo);
        sb.append(", bindRelation='").append(bindRelation).append('\'');
        sb.append(", isOK1=").append(isOK1);
        sb.append(", isOK2=").append(isOK2);
        sb.append(", isOK3=").append(isOK3);
        sb.append(", isOK4=").append(isOK4);
        sb.append(", isOK5=").append(isOK5);
        sb.append(", sex='").append(sex).append('\'');
        sb.append(", extra2='").append("extra2").append('\'');
        sb.append(", extra3='").append("extra3").append('\'');
        sb.append(", extra4='").append(lastLoginTime).append('\'');
        sb.append(", extra5='").append(extra5).append('\'');
        sb.append(", userIdentification=").append(userIdentification);
        sb.append(", secureScore=").append(secureScore);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Null and "" both count as absent; either a phone or an email is enough to return true.
     */
    public boolean isHasBindEmailOrPhone() {
        return !TextUtils.isEmpty(getPhone()) || !TextUtils.isEmpty(getEmail());
    }

    /**
     * PLATFORM_EVDAVAN (0) and PLATFORM_TEMP (-1) are not third-party platforms.
     */
    public boolean isThirdPlatform() {
        // For example, platform 3 gives true, while 0 or the default -1 gives false.
        return getPlatform() == PLATFORM_QQ || getPlatform() == PLATFORM_SINA || getPlatform() == PLATFORM_PWRD;
    }

    /**
     * True for a newly built Account, since platform starts at -1.
     */
    public boolean isTempAccount() {
        return getPlatform() == PLATFORM_TEMP;
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setSetPwd(boolean setPwd) {
        this.isSetPwd = setPwd;
    }

    /**
     * JSON only and separate from isHasPwd, which is the flag that is stored in the database.
     */
    @SerializedName("setPwd")
    @Expose
    private boolean isSetPwd;

    @Override
    public boolean equals(Object o) {
        // Nested objects are compared only through the cached games and bindRelation strings, so
        // the result depends on when their getters or setters last ran. lastLoginTime,
        // identification and the JSON-only fields do not affect equality.
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof Account)) return false;

        Account account = (Account) o;

        if (activeState != account.activeState) return false;
        if (id != account.id) return false;
        if (isCurrentLoginAccount != account.isCurrentLoginAccount) return false;
        if (isHasPwd != account.isHasPwd) return false;
        if (isLastLoginAccount != account.isLastLoginAccount) return false;
        if (platform != account.platform) return false;
        if (userId != account.userId) return false;
        if (secureScore != null ? !secureScore.equals(account.secureScore) : account.secureScore != null)
            return false;
        if (avatar != null ? !avatar.equals(account.avatar) : account.avatar != null)
            return false;
        if (bindRelation != null ? !bindRelation.equals(account.bindRelation) : account.bindRelation != null)
            return false;
        if (email != null ? !email.equals(account.email) : account.email != null) return false;
        if (games != null ? !games.equals(account.games) : account.games != null) return false;
        if (nick != null ? !nick.equals(account.nick) : account.nick != null) return false;
        if (phone != null ? !phone.equals(account.phone) : account.phone != null) return false;
        if (token != null ? !token.equals(account.token) : account.token != null) return false;
        if (userName != null ? !userName.equals(account.userName) : account.userName != null)
            return false;
        if (sex != null ? !sex.equals(account.sex) : account.sex != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields that equals checks, leaving out secureScore and sex, so
        // equal accounts still hash alike; (int) userId keeps only the low 32 bits.
        int result = id;
        result = 31 * result + (int) userId;
        result = 31 * result + (nick != null ? nick.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (games != null ? games.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (platform);
        result = 31 * result + (isCurrentLoginAccount);
        result = 31 * result + (isLastLoginAccount);
        result = 31 * result + (activeState ? 1 : 0);
        result = 31 * result + (isHasPwd ? 1 : 0);
        result = 31 * result + (bindRelation != null ? bindRelation.hashCode() : 0);
        return result;
    }
}
