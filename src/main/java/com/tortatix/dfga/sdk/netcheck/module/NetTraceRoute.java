package com.tortatix.dfga.sdk.netcheck.module;

import com.tortatix.dfga.sdk.netcheck.module.listener.NetTraceRouteListener;
import com.tortatix.dfga.sdk.netcheck.util.NetworkConnectivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trace route with the system ping: one probe per TTL from 1 up; the hop that answers "Time to
 * live exceeded" (or the host itself) is reported as "ttl\tip\ttime", one line per hop. Runs on
 * the calling thread; onTraceRouteFinished follows once the host answers, no probe runs or
 * MAX_HOPS is reached.
 */
public class NetTraceRoute {
    private static final int MAX_HOPS = 30;
    private static final Pattern HOP = Pattern.compile("(?:From|bytes from) (\\S+?):? ");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+ ?ms)");

    public void startTraceRoute(String host, NetTraceRouteListener listener) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String output = NetworkConnectivity.ping(host, 1, ttl, 1);
            if (output.isEmpty()) {
                break;
            }
            Matcher hop = HOP.matcher(output);
            Matcher time = TIME.matcher(output);
            listener.onTraceRouteUpdated(ttl + "\t" + (hop.find() ? hop.group(1) : "*")
                    + "\t" + (time.find() ? time.group(1) : "*") + "\n");
            if (output.contains("bytes from")) {
                break;
            }
        }
        listener.onTraceRouteFinished();
    }
}
