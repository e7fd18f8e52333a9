/*
 * Represents one tracked event that is both stored locally through OrmLite and sent as JSON
 * through Gson. defaultInstance builds a ready event from a task id, an event key and a hint map:
 * it looks up the task through TaskInfoManager, takes the session id from DeviceUtils, stamps the
 * current time and computes an MD5 token over those values and Constant.PRIVATE_KEY. The hint map
 * is kept only in memory, while its JSON text in hint is the form that is stored and sent, and
 * setHintMap keeps the two in step.
 */
package com.tortatix.dfga.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.gson.Exclude;
import com.tortatix.dfga.sdk.manager.TaskInfoManager;
import com.tortatix.dfga.sdk.net.JsonHelper;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * event data
 */

public class Event {
    /**
     * Column name for the generated key; OrmLite assigns the id on insert, and the field carries
     * Exclude and no Expose, unlike the fields that follow.
     */
    public static final String ID = "id";
    // 传出保存本地的属性
    @Exclude
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;
    @Expose
    @SerializedName("aid")
    @DatabaseField(columnName = "appId")
    private String appId;
    @Expose
    @SerializedName("tid")
    @DatabaseField(columnName = "taskId")
    private String taskId;
    @Expose
    @SerializedName("chn")
    @DatabaseField(columnName = "channel")
    private String channel;
    @Expose
    @SerializedName("tvn")
    @DatabaseField(columnName = "taskVersion")
    private String taskVersion;
    @Expose
    @SerializedName("snid")
    @DatabaseField(columnName = "sessionId")
    private String sessionId;
    @Expose
    @SerializedName("k")
    @DatabaseField(columnName = "eventKey")
    private String eventKey;
    @Expose
    @SerializedName("ts")
    @DatabaseField(columnName = "timestamp")
    private String timestamp;
    @Expose
    @SerializedName("to")
    @DatabaseField(columnName = "token")
    private String token;
    /**
     * battery and location start as the text NULL, so an event built without them still carries
     * that word; defaultInstance sets battery again and leaves location at this default.
     */
    @Expose
    @SerializedName("batt")
    @DatabaseField(columnName = "battery")
    private String battery = "NULL";
    @Expose
    @SerializedName("loc")
    @DatabaseField(columnName = "location")
    private String location = "NULL";
    @Expose
    @SerializedName("hint")
    @DatabaseField(columnName = "hint")
    private String hint;
    // 字段中属性 不存储 仅仅存储时转换
    private Map hintMap;

    /**
     * Defaults to the text 1, which defaultInstance also sets; the constructors leave it at this
     * value unless setType is called.
     */
    @Expose
    @SerializedName("typ")
    @DatabaseField(columnName = "type")
    private String type = "1";

    /**
     * Neither constructor nor defaultInstance fills netw, so it stays null until setNetw is
     * called.
     */
    @Expose
    @SerializedName("netw")
    @DatabaseField(columnName = "netw")
    private String netw;


    public Event() {
    }

    /**
     * Copies each argument straight into its field and routes hint through setHintMap, so a null
     * or empty map becomes the text {} rather than null; type keeps its default of 1 and netw
     * stays null.
     */
    public Event(String taskId, String appId, String taskVersion, String sessionId, String eventKey, String channel,
                 String timestamp, String token, String battery, String location, HashMap hint) {
        super();
        this.taskId = taskId;
        this.appId = appId;
        this.taskVersion = taskVersion;
        this.sessionId = sessionId;
        this.eventKey = eventKey;
        this.channel = channel;
        this.timestamp = timestamp;
        this.token = token;
        this.battery = battery;
        this.location = location;
        setHintMap(hint);
    }

    /**
     * 获取一个简单的包装实体， 一般用于运行时发送不携带连带其他的信息
     *
     * @param context
     * @param taskId
     * @param eventKey
     * @param hintMap
     * @return
     */
    public static Event defaultInstance(Context context, int taskId, String eventKey, Map<String, String> hintMap) {
        // The timestamp is the current epoch milliseconds as decimal text, and the same string
        // goes into both the token and the event, so the two match.
        String timestamp = "" + System.currentTimeMillis();
        // This needs a task for the given id, because a null return would throw at task.getAid()
        // before any event is built.
        TaskInfo task = TaskInfoManager.getInstance().getTaskInfo(context, taskId);
        String taskIdStr = taskId + "";
        String appId = task.getAid() + "";
        String taskVersion = task.getTaskVersion();
        String sessionId = DeviceUtils.getSessionId(context);
        String channelId = task.getChannelId() + "";
        // taskId is an int and appId a String, so + joins them as text: for task 7, app 12, key
        // login and time 1000, the hashed input is 712login1000 followed by the private key.
        String token = StringUtils.md5((taskId + appId + eventKey + timestamp + Constant.PRIVATE_KEY));

        Event event = new Event();
        event.setTaskId(taskIdStr);
        event.setAppId(appId);
        event.setTaskVersion(taskVersion);
        event.setSessionId(sessionId);
        event.setTimestamp(timestamp);
        event.setEventKey(eventKey);
        event.setChannel(channelId);
        event.setToken(token);
        event.setBattery("NULL");
        event.setType("1");
        event.setHintMap(hintMap);
        return event;
    }

    public String getAppId() {
        return appId;
    }

    public String getBattery() {
        return battery;
    }

    public String getChannel() {
        return channel;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getHint() {
        return hint;
    }

    public Map getHintMap() {
        return hintMap;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getNetw() {
        return netw;
    }

    public String getSessionId() {
        return sessionId;
    }


    public String getTaskId() {
        return taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Replaces only the hint text and turns null or empty input into {}; hintMap is not touched,
     * so the two can differ after this call, as they can after setHint, which stores its argument
     * as given, null included.
     */
    public void setHintJson(String hintJson) {
        this.hint = TextUtils.isEmpty(hintJson) ? "{}" : hintJson;
    }

    public void setHintMap(Map hintMap) {
        this.hintMap = hintMap;
        // size() <= 0 holds only for an empty map; both null and empty give {}, so the hint is
        // never null when it is set through this path.
        this.hint = (hintMap == null || hintMap.size() <= 0) ? "{}" : JsonHelper.mapToJson(hintMap);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * setNetw and setType return this for chaining; the other setters return void.
     */
    public Event setNetw(String netw) {
        this.netw = netw;
        return this;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Event setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", channel='" + channel + '\'' +
                ", taskVersion='" + taskVersion + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", battery='" + battery + '\'' +
                ", location='" + location + '\'' +
                ", hint='" + hint + '\'' +
                ", type='" + type + '\'' +
                ", netw='" + netw + '\'' +
                '}';
    }
}
