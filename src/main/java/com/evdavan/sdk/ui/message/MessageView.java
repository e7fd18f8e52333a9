package com.evdavan.sdk.ui.message;

import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

/**
 * A chat row bound to one message; isLoadAvatar carries the adapter's scroll-idle state.
 */
public abstract interface MessageView
{

    public abstract void bind(Session session, Message message, boolean isLoadAvatar, BaseAdapter adapter);
}
