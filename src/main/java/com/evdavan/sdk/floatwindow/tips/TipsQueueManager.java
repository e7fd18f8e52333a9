/*
 * Keeps one queue of floating-window tips, used only from the main thread. updateConfig reads
 * timing values and new tips from a FloatInfo and keeps at most one queued tip per type.
 * recordMessages remembers up to 20 type-and-id keys of messages already seen. nextTips hands out
 * the tip with the smallest priority value that is neither seen nor expired. The queue, the type
 * map and the recent keys are shared state, so every entry point except the two getters checks
 * that it runs on the main thread. The cache time is also stored through AppPreferences, so
 * getCacheTime can answer before any config arrives.
 */
package com.evdavan.sdk.floatwindow.tips;

import android.content.Context;
import android.os.Looper;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.FloatInfo;
import com.evdavan.sdk.bean.FloatMenuInfo;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.Logger2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class TipsQueueManager {
    /**
     * One minute in milliseconds (60000), used until updateConfig supplies a show or gap time.
     */
    private static final int defaultShowTime = (int) TimeUnit.MINUTES.toMillis(1);
    private static final int defaultGapTime = (int) TimeUnit.MINUTES.toMillis(1);

    /**
     * Keys of messages already seen, each the type followed directly by the message id as text
     * (type 3 and id 45 give "345"); recordMessages keeps it at 20 entries, dropping the oldest
     * first.
     */
    private LinkedList<String> recentKeys = new LinkedList<String>();
    /**
     * Maps a tip type to its queued tip, so updateConfig can test whether that type is already
     * waiting; nextTips removes the entry when it dequeues.
     */
    private Map<Integer,FloatMenuInfo> tipsById = new HashMap<Integer,FloatMenuInfo>();
    private LinkedList<FloatMenuInfo> tipsQueue = new LinkedList<FloatMenuInfo>();
    /**
     * Zero until updateConfig runs, which makes getCacheTime fall back to the stored value.
     */
    private long cacheTime ;

    private static TipsQueueManager instance;

    private int showTime = defaultShowTime;
    private int gapTime = defaultGapTime;

    public static TipsQueueManager getInstance() {
        // Because every call is confined to the main thread, this lazy creation needs no
        // synchronization.
        checkMainThread();
        if (instance == null) {
            instance = new TipsQueueManager();
        }
        return instance;
    }

    private void logQueue(String msg) {
        Logger2.debug("TipsQueueManager", msg + tipsQueue.toString());
    }

    private static void checkMainThread() {
        // A thread with no looper gets null here, which also differs from the main looper and so
        // throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("only can be invoked in Main Thread!");
        }
    }

    public final long getCacheTime(Context context) {
        if (cacheTime > 0)
            return cacheTime;
        return AppPreferences.getInstance().getMessageStore().getTipsCacheTime(context);
    }

    public final void updateConfig(Context context, FloatInfo floatInfo) {
        checkMainThread();
        logQueue("");

        // A null FloatInfo leaves timing, cache time and queue exactly as they were.
        if (floatInfo == null) {
            logQueue("");
            return;
        }
        // Server values are in seconds; a gap of 5 becomes 5000 ms.
        gapTime = (int) TimeUnit.SECONDS.toMillis(floatInfo.getGapTime());
        showTime = (int) TimeUnit.SECONDS.toMillis(floatInfo.getShowTime());
        cacheTime = floatInfo.getCacheTime();
        AppPreferences.getInstance().getMessageStore().saveTipsCacheTime(context, cacheTime);

        final List<FloatMenuInfo> newTips = floatInfo.getTipsList();
        if (newTips == null || newTips.isEmpty()) {
            logQueue("");
            return;
        }

        for (FloatMenuInfo tips : newTips) {
            // 判断是否需要刷新session
            if(tips.getType() != 11 && tips.getType()!=6){
            	CorePlatform.getInstance().resetSession(context,true);
            }
            
            if (recentKeys.contains(tips.getType() + "" + tips.getMessageId())) {
                // ignore repeated tips
                continue;
            }
            // Replaces rather than adds: the first queued tip of the same type is removed, so each
            // type has at most one entry in the queue.
            if (tipsById.containsKey(tips.getType())) {
                for (Iterator<FloatMenuInfo> iterator = tipsQueue.iterator(); iterator.hasNext(); ) {
                    FloatMenuInfo oldTips = iterator.next();
                    if (oldTips.getType() == tips.getType()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            tipsById.put(tips.getType(), tips);
            tipsQueue.add(tips);
        }
        logQueue("");
    }

    public final void recordMessages(List<SystemMessage> messages) {
        checkMainThread();
        for (Iterator<SystemMessage> iterator = messages.iterator(); iterator.hasNext(); ) {
            SystemMessage message = iterator.next();
            final int subType = message.getSubType();
            int msgId = (int) message.getMessageId();
            // Keeps the list at 20: with 20 keys stored, the oldest is dropped before the 21st is
            // appended.
            if (recentKeys.size() >= 20) {
                recentKeys.pollFirst();
            }
            recentKeys.add(subType + "" + msgId);
        }
    }

    public final FloatMenuInfo nextTips() {
        // Loops until it finds a usable tip or the queue is empty; tips it discards are gone for
        // good.
        for (; ; ) {
            checkMainThread();
            logQueue("");
            checkMainThread();
            if (tipsQueue.isEmpty()) {
                return null;
            }
            // Sorted ascending, so the smallest priority value comes out first; the sort runs
            // again on every pass.
            Collections.sort(tipsQueue, new Comparator<FloatMenuInfo>() {
                public final int compare(FloatMenuInfo a, FloatMenuInfo b) {
                    return a.getPriority() - b.getPriority();
                }
            });
            FloatMenuInfo menuInfo = tipsQueue.pollFirst();
            tipsById.remove(menuInfo.getType());
            String key = menuInfo.getType() + "" + menuInfo.getMessageId();
            // A tip recorded as seen after it was queued, or one that has expired, is dropped and
            // the loop tries the next one.
            if (!recentKeys.contains(key) && !menuInfo.isExpired()) {
                logQueue("");
                return menuInfo;
            }
        }
    }

    public final int getShowTime() {
        return showTime;
    }
}
