/*
 * Owns one popup console window and the log buffer that feeds it. init wraps a ConsoleView in a
 * PopupWindow anchored on the given view and shows it small at the bottom right after a short
 * delay. The view's listener switches between that size and a full-width, half-screen window. Logs
 * from PLog and the app arrive through addLog. They are buffered until init has created the view,
 * then handed to the view on the UI thread through View.post.
 */
package com.tortatix.console.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.console.log.PLog;
import com.tortatix.console.model.ConsoleLog;
import com.tortatix.console.widget.ConsoleView;

import java.util.ArrayList;
import java.util.List;

public class ConsoleManager {


    private static final String[] TABS = new String[]{"All", "Info", "Debug", "Warn", "Error"};
    private static final int CONSOLE_WIDTH = 120;
    /**
     * Static, set by init and cleared by release. dissmiss acts only while it is true.
     */
    private static boolean mIsShowing = false;
    private PopupWindow mConsoleWindow;
    private View mView;
    private List<ConsoleLog> mLogInfoList;
    private ConsoleView mConsoleView;

    private int mDefaultHeight = 0;
    private int mDefaultWidth = 0;
    private int mMarginBottom = 0;

    private ConsoleManager() {

    }

    public static ConsoleManager getInstance() {
        return ConsoleHolder.INSTANCE;
    }

    private void dissmiss() {
        if(mIsShowing && mConsoleWindow != null) {
            mConsoleWindow.dismiss();
        }
    }

    private ConsoleView.OnConsoleClickListener mConsoleClickListener = new ConsoleView.OnConsoleClickListener() {

        @Override
        public void onConsole(boolean isShow) {
            // Dismisses first, then shows the window again at the new size. Expanded, it is full
            // width and half the screen height at offset 0,0 from the bottom. Collapsed, it takes
            // the default size with its right edge on the screen edge: a 240 px width on a 1080 px
            // screen gives x 840.
            dissmiss();
            PLog.d("screenHeight = " + ScreenManager2.getInstance().getScreenHeight());
            if(isShow) {
                mConsoleWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                mConsoleWindow.setHeight(ScreenManager2.getInstance().getScreenHeight() / 2);
                show(0, 0);
            } else {
                mConsoleWindow.setWidth(mDefaultWidth);
                mConsoleWindow.setHeight(mDefaultHeight);
                show(ScreenManager2.getInstance().getScreenWidth() - mDefaultWidth, mMarginBottom);
            }
        }

        @Override
        public void onClear() {
        }
    };

    private void show(int x, int y) {
        try {
            // Any exception from showAtLocation is printed and logged through PLog, and the window
            // stays unshown.
            mConsoleWindow.showAtLocation(mView, Gravity.BOTTOM, x, y);
        }catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }


    public void addApkLog(String log, String level) {
        addLog(log, level, "apk");
    }

    /**
     * Synchronized so that buffer swaps by concurrent callers do not interleave. While no view
     * exists, entries collect in mLogInfoList. Once a view exists, a non-null buffer is posted to
     * initData and dropped before the new entry is posted. Both posts go to the same view, so the
     * backlog lands first. The buffer then stays null, so later entries are only posted.
     */
    public synchronized void addLog(final ConsoleLog logInfo) {
        if(mConsoleView != null) {
            if(mLogInfoList != null) {
                final ConsoleView consoleView = mConsoleView;
                final List<ConsoleLog> pending = mLogInfoList;
                mLogInfoList = null;
                consoleView.post(new Runnable() {
                    @Override
                    public void run() {
                        consoleView.initData(pending);
                    }
                });
            }
            mConsoleView.post(new Runnable() {
                @Override
                public void run() {
                    mConsoleView.addLog(logInfo);
                }
            });
        } else {
            if(mLogInfoList == null) {
                mLogInfoList = new ArrayList<>();
            }
        }
        if(mLogInfoList != null) {
            mLogInfoList.add(logInfo);
        }
    }

    public void addLog(String logInfo, String level, String type) {
        // Empty or null text is dropped before any ConsoleLog is built.
        if(!TextUtils.isEmpty(logInfo))
            addLog(new ConsoleLog(logInfo, level, type));
    }

    public void addSdkLog(String log, String level) {
        addLog(log, level, "sdk");
    }

    public void init(View v) {
        init(v, 0);
    }

    public void init(View view, int marginBottom) {
        // Closes a window left from an earlier init before its fields are replaced.
        dissmiss();

        mView = view;
        Context context = mView.getContext();

        ScreenManager2.getInstance().init(context);

        mConsoleView = new ConsoleView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 100;
        mConsoleView.setLayoutParams(layoutParams);

        mConsoleView.setOnConsoleClickListener(mConsoleClickListener);
        mConsoleView.setTabs(TABS);

        mConsoleWindow = new PopupWindow(mConsoleView);

        // Default width and height, CONSOLE_WIDTH and 50, and the bottom margin are all given in
        // dp and converted to pixels.
        mDefaultWidth = ScreenManager2.getInstance().dpToPx(mView.getContext(), CONSOLE_WIDTH);
        mDefaultHeight = ScreenManager2.getInstance().dpToPx(context, 50);
        mMarginBottom = ScreenManager2.getInstance().dpToPx(context, marginBottom);

        PLog.d("marginBottom = " + marginBottom + ", mMarginBottom = " + mMarginBottom);
        mConsoleWindow.setWidth(mDefaultWidth);
        PLog.d("screenHeight = " + mDefaultHeight);
        mConsoleWindow.setHeight(mDefaultHeight);

        // The first show is delayed 500 ms on the anchor view's queue, while mIsShowing becomes
        // true at once.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(ScreenManager2.getInstance().getScreenWidth() - mDefaultWidth, mMarginBottom);
            }
        }, 500);
        mIsShowing = true;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Only the window is dropped. The ConsoleView stays, so addLog keeps posting entries to it
     * until init runs again.
     */
    public void release() {
        mIsShowing = false;
        PLog.d("consoleWindow " + (mConsoleWindow == null ? "= null" : "!= null"));
        if (mConsoleWindow != null) {
            mConsoleWindow.dismiss();
            mConsoleWindow = null;
        }
    }

    private static class ConsoleHolder {
        private static final ConsoleManager INSTANCE = new ConsoleManager();
    }

}
