/*
 * Holds the state shared by the network-check controllers: task, user, app and game ids, a
 * main-thread Handler for results, and one static thread pool.
 */
package com.tortatix.dfga.sdk.netcheck.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 网络检测基类
 */
public abstract class AbstractNetController {
    Context mContext;
    
    Handler mHandler = new Handler(Looper.getMainLooper());
    
    String mTaskId;
    
    String mUserId;
    
    String mAppId;
    
    int mGameId;
    
    static final Executor sExecutor = Executors.newCachedThreadPool();
    
    public AbstractNetController(Context context) {
        mContext = context;
    }
}
