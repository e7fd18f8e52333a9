/*
 * Shows one chat conversation: it polls the server for messages, sends text and image messages,
 * and keeps the on-screen list in step with the local chat database. A scheduler posts a poll to
 * the main-thread handler every 3 seconds. LoadMessagesCallback stores each poll's results in the
 * database and merges them into historyMessages, and loadMessages then rebuilds the displayed
 * messages list from that history plus the database's recent sent messages. Each outgoing message
 * is first built by createMessage, and a SendMessageCallback then moves it through its send
 * states, persists it and appends it to the list. The shared sending flag pauses polling while a
 * send is in flight. Keyboard resizes reach the handler, which adjusts the list height.
 */
package com.evdavan.sdk.ui.message;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.PhotoItem;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.cache.CacheManager;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.theme.ImagePreviewFragment;
import com.evdavan.sdk.ui.theme.PhotoPicker;
import com.evdavan.sdk.ui.view.ChatListView;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 消息详情
 */
public class MessageDetailFragment extends BaseFragment implements ResizeLayout.OnResizeListener {
    /**
     * Used only as the log tag for image upload progress.
     */
    private final static String TAG = "i";
    /**
     * These view fields are filled by ViewInjector.injectViews in onInitView, matched by resource
     * name, so they are null before the view is created.
     */
    @ViewId(name = "lib_reply_edit", type = "id")
    EditTextWithClearButton replyEdit;

    @ViewId(name = "lib_message_send", type = "id")
    Button sendButton;
    @ViewId(name = "lib_image_message_send", type = "id")
    TextView imageSendButton;
    @ViewId(name = "lib_image_content", type = "id")
    private LinearLayout imageContentLayout;
    @ViewId(name = "take_picture", type = "id")
    private TextView takePictureView;
    @ViewId(name = "select_album", type = "id")
    private TextView selectAlbumView;

    @ViewId(name = "lib_message_listview", type = "id")
    private ChatListView messageListView;
    /**
     * Created in onInitData over the same messages list instance, so every later clear or add on
     * messages shows up after notifyDataSetChanged or a new setAdapter.
     */
    MessageAdapter messageAdapter;

    @ViewId(name = "lib_no_content_layout", type = "id")
    private View noContentLayout;

    /**
     * 当前会话
     */
    Session session;

    /**
     * historyMessages holds server results and older database pages, with older pages inserted at
     * index 0. messages is what the adapter shows: loadMessages rebuilds it as history plus recent
     * sent messages, and send callbacks also append to it directly.
     */
    List<Message> historyMessages = new ArrayList<Message>();
    List<Message> messages = new ArrayList<Message>();

    /**
     * Passed to the list view to enable load-more; more() sets it to false once the database has
     * nothing older, and nothing sets it back.
     */
    boolean hasMore = true;
    private String toUserName;
    String toUserId;
    /**
     * 0 means the arguments carry a Session; any other value means they carry toUserId and
     * toUserName, and the session is fetched from the server on each poll.
     */
    int comeFrom = 0;

    /**
     * Only the first poll request gets a loading message.
     */
    private boolean firstLoad = true;

    // 是否已滚动到最底部
    private boolean atBottom = false;
    /**
     * The polling task runs here but only posts to handler, so all list and session work happens
     * on the main thread; onDestroy shuts it down.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);

    // 是否有消息正在发送
    private boolean sending = false;

    /**
     * Taken from the picker once in onInitData; onActivityResult reads its size to find the newest
     * picked photo.
     */
    private ArrayList<PhotoItem> selectedPhotos;

    /**
     * 创建临时消息
     */
    final Message createMessage(final Account account) {
        final Message message = new Message();
        // The session is null when the screen was opened by user ID and no message has created a
        // session yet; onSuccess sets the session ID later.
        if (session != null) {
            message.setSessionId(session.getSessionId());
        }

        // 临时消息使用负的时间戳作为ID，与服务器消息区分
        message.setMessageId(-System.currentTimeMillis());
        message.setNick(account.getNick());
        message.setUserId(account.getUserId());
        message.setAvatar(account.getAvatar());
        message.setSendStatus(-1);
        // Worked example: if the clock reads 5000 ms, the temporary ID is -5000, and onSuccess
        // replaces it with the server's ID.
        message.setCreateTime(System.currentTimeMillis());
        return message;
    }

    /**
     * 发送留言状态回调
     */
    private final class SendMessageCallback extends RequestManager.EmptyResponseCallback {
        private Message message;

        private SendMessageCallback(final Message message) {
            this.message = message;
        }

        @Override
        public final void onFail(final StandardBaseResult baseResult) {
            super.onFail(baseResult);
            // Status 1 marks a failed send; long-press delete and resend accept only this status.
            message.setSendStatus(1);
            if (session != null) {
                // The database is written only when a session exists, so a failed first message to
                // a new user stays in memory only.
                ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getCurrentAccount(mContext), session);
                ChatDbManager.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
            }

            // This guard stops a message from being appended twice when onStart already added it
            // or a resend reuses the same object.
            if (!messages.contains(message)) {
                messages.add(message);
            }
            if (session != null) {
                messageAdapter.setSession(session);
                messageAdapter.setShowAvatar(session.isHasNewMessage());
            }
            messageListView.setAdapter(messageAdapter);
            // Selecting messages.size(), one past the last index, scrolls the list to its end.
            messageListView.setSelection(messages.size());
            updateEmptyView();
            updateTitle();

            sending = false;
        }

        @Override
        public final void onNetworkError() {
            super.onNetworkError();
            message.setSendStatus(1);
            if (session != null) {
                ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getCurrentAccount(mContext), session);
                ChatDbManager.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
            }

            if (!messages.contains(message)) {
                messages.add(message);
            }
            if (session != null) {
                messageAdapter.setSession(session);
                messageAdapter.setShowAvatar(session.isHasNewMessage());
            }
            messageListView.setAdapter(messageAdapter);
            messageListView.setSelection(messages.size());
            updateEmptyView();
            updateTitle();
            sending = false;
        }

        @Override
        public final void onNoNetwork() {
            super.onNoNetwork();
            message.setSendStatus(1);
            if (session != null) {
                ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getCurrentAccount(mContext), session);
                ChatDbManager.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
            }

            if (!messages.contains(message)) {
                messages.add(message);
            }
            if (session != null) {
                messageAdapter.setSession(session);
                messageAdapter.setShowAvatar(session.isHasNewMessage());
            }
            messageListView.setAdapter(messageAdapter);
            messageListView.setSelection(messages.size());
            updateEmptyView();
            updateTitle();

            sending = false;
        }

        @Override
        public final void onStart() {
            super.onStart();
            message.setSendStatus(2);
            if (session != null) {
                ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getCurrentAccount(mContext), session);
            }

            if (!messages.contains(message)) {
                messages.add(message);
            }

            if (session != null) {
                messageAdapter.setSession(session);
                messageAdapter.setShowAvatar(session.isHasNewMessage());
            }

            messageListView.setAdapter(messageAdapter);
            messageListView.setSelection(messages.size());
            updateEmptyView();
            updateTitle();
            // While this is true the polling task skips its tick, so a list rebuild cannot drop
            // the message in flight; every other callback sets it back to false.
            sending = true;
        }

        @Override
        public final void onStopLoading() {
            super.onStopLoading();
            message.setSendStatus(1);
            if (session != null) {
                ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getCurrentAccount(mContext), session);
                ChatDbManager.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
            }

            if (!messages.contains(message)) {
                messages.add(message);
            }
            if (session != null) {
                messageAdapter.setSession(session);
                messageAdapter.setShowAvatar(session.isHasNewMessage());
            }
            messageListView.setAdapter(messageAdapter);
            messageListView.setSelection(messages.size());
            updateEmptyView();
            updateTitle();

            sending = false;
        }

        @Override
        public final void onSuccess(final StandardBaseResult baseResult) {
            super.onSuccess(baseResult);

            // 发送成功，刷新当前会话
            WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_4"));
            // 获取当前发送消息的图片路径
            String imagePath = null;
            // For image messages (type 2), the cache path is looked up while the message still has
            // its temporary ID, because the cache key is that ID plus "true" (ID -5000 gives
            // "-5000true"). The file at the content path is then deleted.
            if (message.getType() == 2) {
                imagePath = CacheManager.getInstance(mContext).getCache(CacheManager.CacheType.IMAGE).getFilePath("image", String.valueOf(message.getMessageId()) + "true");
                ImageLoader.getInstance(mContext).deleteFile(message.getContent());
            }

            final Message m;

            // The result's type decides the branch: a Session comes back when a first message
            // created the session, and a Message comes back for a reply to an existing session.
            if (session == null || baseResult.getResult() instanceof Session) {
                // 首次发送，服务器返回新会话
                session = (Session) baseResult.getResult();
                m = session.getLastMessage();
            } else {
                // 回复已有会话
                m = (Message) baseResult.getResult();
            }

            // If the server returned no message, the local fields are kept and only the status
            // changes below.
            if (m != null) {
                // The temporary row, stored with its negative ID on an earlier failure, is deleted
                // before the ID changes, so the database does not keep both that row and the
                // server's row.
                if (message.getMessageId() < 0) {
                    ChatDbManager.getInstance(mContext).deleteMessage(mCorePlatform.getCurrentAccount(mContext), message);
                }
                message.setMessageId(m.getMessageId());
                message.setSessionId(session.getSessionId());
                message.setContent(m.getContent());
                message.setCreateTime(m.getCreateTime());
                message.setType(m.getType());
            }
            // The image is loaded again from the cached path, now that the message carries its
            // server ID.
            if (message.getType() == 2) {
                ImageLoader.getInstance(mContext).loadLocalMessageImage(imagePath, message);
            }
            // 设置发送成功
            message.setSendStatus(0);
            // 所有类型都需要缓存
            if (session != null) {
                ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getCurrentAccount(mContext), session);
                ChatDbManager.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
                // The session's last message is set to this local object, and the same change is
                // stored in the database.
                session.setLastMessage(message);
                ChatDbManager.getInstance(mContext).updateLastMessage(mCorePlatform.getCurrentAccount(mContext), session, message);
            }

            if (!messages.contains(message)) {
                messages.add(message);
            }
            if (session != null) {
                messageAdapter.setSession(session);
                messageAdapter.setShowAvatar(session.isHasNewMessage());
            }
            messageListView.setAdapter(messageAdapter);
            messageListView.setSelection(messages.size());
            updateEmptyView();
            updateTitle();
            sending = false;
        }
    }

    /**
     * 刷新会话回调
     */
    private final class LoadMessagesCallback extends RequestManager.EmptyResponseCallback {
        private Account account;

        private LoadMessagesCallback(final Account account) {
            this.account = account;
        }

        @Override
        public final boolean isShowError(StandardBaseResult baseResult) {
            // 错误码 11101 交由父类判断是否提示
            if (baseResult.getCode() != 11101) {
                return true;
            } else {
                return super.isShowError(baseResult);
            }
        }

        @Override
        public final void onFail(final StandardBaseResult baseResult) {
            if (baseResult.getCode() == 11101) {
                refreshListView(true, 0);
            } else {
                finishOrGoBack();
            }
        }

        @Override
        public final void onNetworkError() {
            super.onNetworkError();
            finishOrGoBack();
        }

        @Override
        public final void onNoNetwork() {
            super.onNoNetwork();
            finishOrGoBack();
        }

        @Override
        public final void onStart() {
            super.onStart();
        }

        @Override
        public final void onStopLoading() {
            super.onStopLoading();
            finishOrGoBack();
        }

        @Override
        public final void onSuccess(final StandardBaseResult baseResult) {
            // The session save runs on the main thread; the message list is written to the
            // database on the AsyncTask worker below.
            super.onSuccess(baseResult);
            ChatDbManager.getInstance(mContext).saveSession(account, session);
            // Database writes run on the AsyncTask worker thread; historyMessages is only changed
            // in onPostExecute, on the main thread.
            new AsyncTask() {
                @Override
                protected Object doInBackground(final Object[] params) {
                    // Runs on the worker thread; returning the result list hands it to
                    // onPostExecute.
                    saveMessages(account, baseResult);
                    return baseResult.getResult();
                }

                @Override
                protected void onPostExecute(final Object result) {
                    super.onPostExecute(result);
                    // Duplicate detection relies on Message's own equality; only results not
                    // already in history are appended, since loadMessages rebuilds the list from
                    // history (a sent message shown by its callback is replaced by its copy here).
                    for (Message message : (List<Message>) result) {
                        if (!historyMessages.contains(message)) {
                            historyMessages.add(message);
                        }
                    }
                    // The atBottom field is passed as forceUpdate, and the list is always treated
                    // as being at the bottom. So refreshListView runs, and jumps to the newest
                    // row, only when the user was already at the bottom; otherwise only the
                    // adapter is notified and the scroll position stays.
                    loadMessages(atBottom, true, 0);
                    // The session is marked read in the database only when it reports new
                    // messages.
                    if (session.isHasNewMessage()) {
                        ChatDbManager.getInstance(mContext).markSessionRead(mCorePlatform.getCurrentAccount(mContext), session);
                    }

                    if (session.isHasNewMessage()) {
                        ChatDbManager.getInstance(mContext).markSessionRead(mCorePlatform.getCurrentAccount(mContext), session);
                    }
                }
            }.execute();
        }

        /**
         * With no session yet, the screen goes back after 500 ms; with a session, only the list's
         * refresh state is ended.
         */
        private void finishOrGoBack() {
            if (session == null) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        goBack();
                    }
                }, 500);
            } else {
                refreshListView(true, 0);
            }
        }

        /**
         * 保存从服务器获取的消息
         */
        private synchronized void saveMessages(final Account account, final StandardBaseResult baseResult) {
            // An empty or null result writes nothing and leaves lastMessageTime unchanged.
            List<Message> baseBeans = (List<Message>) baseResult.getResult();
            if (baseBeans == null || baseBeans.isEmpty()) {
                return;
            }
            ChatDbManager.getInstance(mContext).saveMessages(account, baseBeans);

            // 记录对方最后一条消息的ID
            long lastTime = 0;

            // Walks from the end to find the last message from another user and stores its message
            // ID. Example: [mine ID 10, theirs ID 11, mine ID 12] gives 11; if every message is
            // the user's own, the value is 0.
            for (int i = baseBeans.size() - 1; i >= 0; i--) {
                Message message = baseBeans.get(i);
                if (message.getUserId() != account.getUserId()) {
                    lastTime = message.getMessageId();
                    break;
                }
            }
            // Written on the AsyncTask worker thread and read in onDestroy on the main thread.
            lastMessageTime = lastTime;
        }

    }

    /**
     * Holds a message ID, despite its name; onDestroy stores it only when it is above 0.
     */
    private long lastMessageTime;

    @Override
    protected void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);

        if (data != null) {
            Message message = data.getParcelable("imageMessage");
            if (message != null) {
                Account account = mCorePlatform.getCurrentAccount(mContext);
                uploadImage(account, message);
            }
        }

    }

    /**
     * Resets progress to 0 so that a resend starts its progress again. Progress callbacks update
     * the message and notify the adapter. With no session the image goes through
     * sendSessionMessage to toUserId; otherwise sendVoiceMessage is called with the session ID and
     * the message content. SendMessageCallback handles the result just as it does for text.
     */
    private void uploadImage(final Account account, final Message message) {
        message.setProgress(0);
        Request request = new Request.Builder().setListener(new SendMessageCallback(message)).setNetworkInterface(new RequestManager.NetworkExecutor() {
            @Override
            public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                ApiClient apiClient = new ApiClient(mContext);
                apiClient.setCallback(new ImageLoader.ResultListener() {
                    @Override
                    public void onResult(int progress) {
                        Logger2.debug(TAG, "progress:" + progress);
                        message.setProgress(progress);
                        messageAdapter.notifyDataSetChanged();
                    }
                });

                if (session == null) {
                    return apiClient.sendSessionMessage(account, toUserId, message.getContent(), message);
                } else {
                    return apiClient.sendVoiceMessage(account, session.getSessionId(), message.getContent());
                }
            }
        }).build();
        RequestManager.getInstance().request(mContext, request, true);
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            comeFrom = getArguments().getInt("comeFrom");
            if (comeFrom == 0) {
                session = (Session) getArguments().getParcelable("session");
            } else {
                toUserId = getArguments().getString("toUserId");
                toUserName = getArguments().getString("toUserName");
            }
        }
        setIsSameLayoutBetweenLandAndPort(false);

        messageAdapter = new MessageAdapter(mContext, messages) {
            @Override
            public void onScroll(final AbsListView view, final int first, final int count, final int total) {
                super.onScroll(view, first, count, total);

                // 是否已经滑动到了底部
                atBottom = (first + count >= total - 1);
            }
        };
        mPhotoSelector = new PhotoPicker(mContext);
        selectedPhotos = mPhotoSelector.getPhotos();
    }

    @Override
    protected void onInitRequest() {
        super.onInitRequest();

        // 启动定时刷新对话任务
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if (sending) {
                            return;
                        }

                        // 提前获取当前账号信息
                        final Account account = mCorePlatform.getCurrentAccount(mContext);

                        if (account != null) {
                            Request.Builder request = new Request.Builder();

                            if (firstLoad) {
                                request.setLoadingMessage(getResString("MessageDetailFragment_3"));
                            }

                            // The session is captured on the main thread so the worker reads a
                            // fixed value; with comeFrom other than 0 it is replaced by the
                            // fetched session.
                            final Session known = session;
                            request.setListener(new LoadMessagesCallback(account))
                                    .setNetworkInterface(new RequestManager.NetworkExecutor() {
                                        @Override
                                        public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                                            ApiClient apiClient = new ApiClient(mContext);
                                            Session target = known;
                                            if (comeFrom != 0) {
                                                StandardBaseResult<Session> baseResult = apiClient.getSessionByUids(account, toUserId);
                                                // A nonzero code ends the request here, and the
                                                // callback's onFail receives it.
                                                if (baseResult.getCode() != 0) {
                                                    return baseResult;
                                                }

                                                // When opened by user ID, the session is fetched
                                                // again on every poll and handed to the main
                                                // thread. If that fetch fails, its result goes
                                                // straight to the callback.
                                                target = baseResult.getResult();
                                                final Session fetched = target;
                                                handler.post(new Runnable() {
                                                    public void run() {
                                                        session = fetched;
                                                    }
                                                });
                                            }

                                            // 本地没有该会话的消息时，拉取最近300条
                                            if (!ChatDbManager.getInstance(mContext).hasMessages(account, target)) {
                                                return apiClient.getMessages(account, target.getSessionId(), 300);
                                            }

                                            // 本地已有消息时，拉取最近50条
                                            return apiClient.getMessages(account, target.getSessionId(),
                                                    50);
                                        }
                                    });

                            Request baseRequest = request.build();
                            RequestManager.getInstance().request(mContext, baseRequest, false);
                        }

                        // Cleared after the first tick even when there was no account, so later
                        // polls never show the loading message.
                        if (firstLoad) {
                            firstLoad = false;
                        }
                    }
                });
            }
        }, 10L, 3000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Rebuilds messages as history followed by the database's recent sent messages, then notifies
     * the adapter. With no account or session, the list stays as it is. The atBottom parameter
     * hides the field of the same name.
     */
    private void loadMessages(boolean forceUpdate, boolean atBottom, int endPosition) {
        Account account = mCorePlatform.getCurrentAccount(mContext);
        if (account != null) {
            if (session == null) {
                return;
            }

            messages.clear();
            messages.addAll(historyMessages);

            List<Message> recentMessages = ChatDbManager.getInstance(mContext).getRecentSentMessages(account, session);

            if (recentMessages != null) {
                messages.addAll(recentMessages);
            }

            // Update listview
            messageAdapter.notifyDataSetChanged();

            if (forceUpdate) {
                refreshListView(atBottom, endPosition);
            }

        }
    }

    /**
     * At the bottom, this ends the pull-refresh state and scrolls to the end. Otherwise it ends
     * the load-more state and, for a nonzero endPosition, selects that row; 0 leaves the scroll
     * position alone.
     */
    private void refreshListView(boolean atBottom, int endPosition) {
        messageListView.setHasMore(hasMore);
        if (atBottom) {
            messageListView.onRefreshComplete();
            messageListView.setSelection(messages.size());
        } else {
            messageListView.onGetMoreComplete();
            if (endPosition != 0) {
                messageListView.setSelection(endPosition);
            }
        }
        updateEmptyView();
    }

    @Override
    protected void onInitTitle(boolean returnBack) {
        super.onInitTitle(true);
        mTitleLayout.setReturnListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleLayout.setRightTextViewDrawable(getResDrawableId("lib_button_chatmessage_selector"));
        updateTitle();
    }

    /**
     * A session of type 2 shows its subject, and any other type shows the peer's name. Before a
     * session exists, toUserName from the arguments is used; if that is empty too, the title is
     * left as it is.
     */
    private void updateTitle() {
        if (session != null) {
            if (session.getSessionType() == 2) {
                mTitleLayout.setTitle(session.getSubject());
            } else {
                mTitleLayout.setTitle(session.getToUserName());
            }
        } else if (!TextUtils.isEmpty(toUserName)) {
            mTitleLayout.setTitle(toUserName);
        }
    }

    @Override
    protected View onInitView(View v) {
        mFragmentBaseView.setOnResizeListener(this);
        v = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_message_list"), null);
        ViewInjector.injectViews(this, v);

        replyEdit.setHint(getResString("lib_reply_subject"));


        takePictureView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only after permission is granted; a denial does nothing.
                ResourceHelper.requestCameraPermission(mContext, new ResourceHelper.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted) {
                            mPhotoSelector.dispatchSelection(PhotoPicker.PhotoSourceType.CAMERA);
                        }
                    }
                });
            }
        });

        selectAlbumView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoSelector.dispatchSelection(PhotoPicker.PhotoSourceType.ALBUM);
            }
        });

        // Pull-refresh is off, so the empty onRefresh is not used; older messages arrive through
        // more().
        messageListView.setRefreshEnable(false);

        messageAdapter.setListener(new MessageAdapter.OnMessageActionListener() {
            @Override
            public void onClick(final Message message) {
                // 查看大图
                if (message != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("imageMessage", message);
                    switchFragment(ImagePreviewFragment.class, bundle);
                }
            }

            @Override
            public void onLongClick(final Message message) {
                // Only failed messages (status 1) can be deleted. The confirmed delete removes the
                // message from the displayed list and the database.
                if (message == null || message.getSendStatus() != 1) {
                    return;
                }
                // 长按删除失败的聊天内容
                showConfirmDialog(getResString("MessageDetailFragment_1"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                messages.remove(message);
                                ChatDbManager.getInstance(mContext).deleteMessage(mCorePlatform.getCurrentAccount(mContext), message);
                                refreshListView(false, 0);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onResend(final Message message) {
                // Resend reuses the same Message object, so the contains guards in
                // SendMessageCallback keep it from being listed twice. Type 0 is sent again as
                // text, type 2 is uploaded again, and other types are ignored.
                if (message == null || message.getSendStatus() != 1) {
                    return;
                }

                // 无网络时不补发
                if (!NetworkUtil2.getInstance(mContext).isConnected()) {
                    return;
                }
                Account account = mCorePlatform.getCurrentAccount(mContext);
                if (account == null) {
                    return;
                }

                // 如果是普通消息，执行留言补发
                if (message.getType() == 0) {
                    sendMessage(account, message);
                } else if (message.getType() == 2)
                // 如果是图片消息，重新上传图片
                {
                    uploadImage(account, message);
                }
            }
        });

        // 设置列表数据
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnScrollListener(messageAdapter);

        // 滚动到最新消息处
        messageListView.setTipsText(getResString("lib_evdavan_refresh_tips"));
        messageListView.setHasMore(hasMore);
        messageListView.setSelection(messages.size());

        // Set up listeners
        messageListView.setOnRefreshListener(new ChatListView.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void more() {

                // Uses the ID of the oldest history message, or 0 when there is none, to ask the
                // database for earlier messages. With 20 results, they are put at the front and
                // row 19, the newest of that batch, is selected, which keeps the view just above
                // the previous top row.
                long last = 0;
                if (!historyMessages.isEmpty()) {
                    last = historyMessages.get(0).getMessageId();
                }
                List<Message> histories = ChatDbManager.getInstance(mContext).getMessagesBefore(mCorePlatform.getCurrentAccount(mContext),
                        session, last);
                if (histories != null && !histories.isEmpty()) {
                    int id = histories.size() - 1;
                    historyMessages.addAll(0, histories);
                    loadMessages(true, false, id);
                    return;
                }

                // hasMore changes only once, so the "no more" toast and list refresh happen a
                // single time.
                if (hasMore) {
                    hasMore = false;
                    WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_no_more_message"));
                    refreshListView(false, 0);
                }
            }
        });

        messageListView.setScrollListener(new ChatListView.IScrollListener() {
            @Override
            public void onScroll() {
                hiddenInputKeyboard();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Account account = mCorePlatform.getCurrentAccount(mContext);
                // The trimmed text must be non-empty and at most 1000 characters. Rejected text
                // stays in the field, and with no account nothing is cleared or sent.
                String reply = replyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reply)) {
                    WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_2"));
                    return;
                }
                if (reply.length() > 1000) {
                    WelcomeToast
                            .showToast(mContext, getResString("MessageDetailFragment_length_limit"));
                    return;
                }

                if (account != null) {
                    // Clearing the field fires the TextWatcher, which shows the image button
                    // again.
                    replyEdit.setText("");
                    Message message = createMessage(account);
                    message.setContent(reply);
                    sendMessage(mCorePlatform.getCurrentAccount(mContext), message);
                }
            }
        });

        imageSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hiddenInputKeyboard();
                // The keyboard is hidden first so it does not cover the panel.
                toggleEmojiPanel();
            }
        });

        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // The send button is shown only while the field has text; otherwise the image
                // button takes its place.
                if (editable.length() > 0) {
                    imageSendButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    imageSendButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence text, final int start, final int count,
                                          final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, final int start, final int before,
                                      final int count) {

            }
        });

        // A saved draft is restored only when the session is known as the view is built; setText
        // also swaps the buttons through the TextWatcher.
        if (session != null) {
            // 获取上次输入留言内容
            String draft = AppPreferences.getInstance().getMessageStore().getDraft(mContext, session.getSessionId());
            if (!TextUtils.isEmpty(draft)) {
                replyEdit.setText(draft);
            }
        }

        updateEmptyView();

        return v;
    }

    /**
     * The image button's selected state is the open flag of the image panel, and updateEmojiPanel
     * shows or hides the panel from it.
     */
    final void toggleEmojiPanel() {
        imageSendButton.setSelected(!imageSendButton.isSelected());
        updateEmojiPanel();
    }

    private void updateEmptyView() {
        // INVISIBLE, not GONE, keeps the placeholder's layout space when it is hidden.
        noContentLayout.setVisibility((messages == null || messages.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateEmojiPanel() {
        if (imageSendButton.isSelected()) {
            hiddenInputKeyboard();
            imageContentLayout.setVisibility(View.VISIBLE);
        } else {
            imageContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoSelector.onActivityResult(requestCode, data);
        toggleEmojiPanel();
        if (selectedPhotos.size() != 0) {
            String selectedPath = ((PhotoItem) mPhotoSelector.getPhotos().get(selectedPhotos.size() - 1)).getPath();

            // 上传图片 构造临时图片
            Message message = createMessage(mCorePlatform.getCurrentAccount(mContext));
            message.setType(2);
            Bundle bundle = new Bundle();
            bundle.putString("BITMAP_PATH", selectedPath);
            bundle.putParcelable("imageMessage", message);
            switchFragment(ImagePreviewFragment.class, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        if (imageSendButton.isSelected()) {
            toggleEmojiPanel();
            return;
        }
        String draft = replyEdit.getText().toString().trim();
        if (session != null) {
            // 保留输入留言内容
            AppPreferences.getInstance().getMessageStore().saveDraft(mContext, session.getSessionId(), draft);
        }
        goBack();
    }

    /**
     * Besides the poll Runnables posted to it, this handler sets the list height for resize
     * messages. what 0 means the layout shrank: the height is the screen height minus arg1, and
     * the list scrolls to the end (screen 1920 with a 600 px shrink gives 1320). what 1 sets the
     * full screen height, since arg1 is 0.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(android.os.Message msg) {
            ViewGroup.LayoutParams params = messageListView.getLayoutParams();
            switch (msg.what) {
                case 0:
                    int listHeight = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
                    params.height = listHeight;
                    messageListView.setLayoutParams(params);
                    messageListView.setSelection(messages.size());
                    break;
                case 1:
                    int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
                    params.height = screenHeight;
                    messageListView.setLayoutParams(params);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        if (w == oldw) {
            android.os.Message message = new android.os.Message();
            if (h < oldh) {
                message.what = 0;
                message.arg1 = oldh - h;
            } else {
                message.what = 1;
                message.arg1 = 0;
            }
            handler.sendMessage(message);
        }
        if (h == oldh) {
            android.os.Message message = new android.os.Message();
            if (w < oldw) {
                message.what = 0;
                message.arg1 = oldw - w;
            } else {
                message.what = 1;
                message.arg1 = 0;
            }
            handler.sendMessage(message);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Removing callbacks and messages with a null token clears everything pending on this
        // handler, including queued poll Runnables and resize messages.
        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提交留言
     */
    final void sendMessage(final Account account, final Message message) {
        Request request = new Request.Builder().setListener(new SendMessageCallback(message)).setNetworkInterface(new RequestManager.NetworkExecutor() {
            @Override
            public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                // 没有会话时为首次回复，创建会话
                ApiClient apiClient = new ApiClient(mContext);
                if (session == null) {
                    return apiClient.createSession(account, toUserId, message.getContent());
                } else {
                    return apiClient.sendMessage(account, session.getSessionId(), message.getContent());
                }
            }
        }).build();
        RequestManager.getInstance().request(mContext, request, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session != null && lastMessageTime > 0) {
            AppPreferences.getInstance().getMessageStore().saveCurrentId(mContext, session.getSessionId(), lastMessageTime);
        }
        scheduler.shutdownNow();
    }
}
