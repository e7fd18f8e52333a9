// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context, "Pull up to load more", "Release to load more", "Loading...");
    }
}
