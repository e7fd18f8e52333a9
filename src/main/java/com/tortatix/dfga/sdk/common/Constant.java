package com.tortatix.dfga.sdk.common;

/**
 * Keys, intervals, sizes and hosts of the analytics SDK.
 */
public class Constant {
    /** Salt of the event token: md5(taskId + appId + eventKey + timestamp + PRIVATE_KEY). */
    public static final String PRIVATE_KEY = "dfga_sdk_private_key";

    /** Host of the ops (net-check) API; a placeholder. */
    public static final String OPS_HOST = "http://ops.netcheck.example";

    /**
     * Where set (tests, the start command), every call NetService makes to a named host goes to
     * HOST_PROXY + "/" + host + path instead; null sends calls to the named hosts.
     */
    public static String HOST_PROXY = null;

    /** Intervals in seconds. */
    public static final class RcInterval {
        public static final int INTERVAL_APP_SCAN = 24 * 60 * 60;
        public static final int INTERVAL_DEFAULT = 60;
        public static final int INTERVAL_MAX = 60 * 60;
        public static final int INTERVAL_MIN = 10;
    }

    /** Interval values of a remote config that are commands, not intervals. */
    public static final class IntervalConfig {
        public static final int INTERVAL_CODE_STOP_ALL = -1;
        public static final int INTERVAL_CODE_STOP_UPLOAD_AND_CLEAR = -2;
    }

    /** Events per upload (the remote piece size times 5). */
    public static final class UploadSize {
        public static final int DB_EVENT_UPDATE_SIZE_DEFAULT = 50;
        public static final int DB_EVENT_UPDATE_SIZE_MAX = 500;
        public static final int DB_EVENT_UPDATE_SIZE_MIN = 5;
    }
}
