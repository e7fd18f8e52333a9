package com.tortatix.dfga.sdk.bean;

/**
 * One integration of the SDK: task id, app id, channel id and task version, as initAppInfo gives
 * them.
 */
public class TaskInfo {
    private int tid;
    private int aid;
    private int channelId;
    private String taskVersion;

    public TaskInfo() {
    }

    public TaskInfo(int tid, int aid, int channelId, String taskVersion) {
        this.tid = tid;
        this.aid = aid;
        this.channelId = channelId;
        this.taskVersion = taskVersion;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

    @Override
    public String toString() {
        return "TaskInfo{tid=" + tid + ", aid=" + aid + ", channelId=" + channelId + ", taskVersion='" + taskVersion + "'}";
    }
}
