/*
 * A chat screen that shows one conversation, sends typed replies and polls the server every three
 * seconds for new messages. A scheduled tick posts to the main-thread handler, which builds a
 * request answered by HistoryLoadCallback. That callback caches results in ChatDbManager on a
 * background task, merges them into historyMessages, and then calls reloadMessages, which rebuilds
 * the adapter's list. Sending goes through sendMessage and SendMessageCallback, which update the
 * message's state and append it to the shown list. The session field can start as null when the
 * screen is opened by user id; a poll or the first successful send then fills it in.
 */
package com.evdavan.sdk.ui.message;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.theme.ImagePreviewFragment;
import com.evdavan.sdk.ui.view.ChatListView;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageDetailFragment2 extends BaseFragment implements ResizeLayout.OnResizeListener {
	/**
	 * Used only when comeFrom is not 0. It is passed to createSession on the first send and to
	 * getSessionByUids on every poll.
	 */
	String toUserId;
	private String toUserName;
	/**
	 * Null when the screen is opened by user id, until a poll or the first successful send assigns
	 * it. Many paths, such as reloadMessages and saving drafts, do nothing while it is null.
	 */
	Session session;
	MessageAdapter adapter;
	@ViewId(name = "lib_reply_edit", type = "id")
	EditTextWithClearButton replyEdit;
	@ViewId(name = "lib_message_send", type = "id")
	private Button sendButton;
	@ViewId(name = "lib_no_content_layout", type = "id")
	private View noContentLayout;
	@ViewId(name = "lib_message_listview", type = "id")
	private ChatListView messageListView;
	/**
	 * Messages from polls and from "more" pages, with older pages inserted at the front. Element 0
	 * is the oldest and serves as the anchor for the next page.
	 */
	List<Message> historyMessages = new ArrayList<Message>();
	/**
	 * The same list object the adapter displays, so it must be changed in place and then followed
	 * by notifyDataSetChanged. reloadMessages rebuilds it; updateMessageState appends to it.
	 */
	List<Message> messages = new ArrayList<Message>();
	/**
	 * Set to false the first time a "more" page comes back empty, and nothing shown sets it back
	 * to true.
	 */
	boolean hasMore = true;
	/**
	 * 0 means the arguments carry a Session. Any other value means they carry toUserId and
	 * toUserName.
	 */
	int comeFrom = 0;
	private static final String TAG = "j";
	/**
	 * Only the first poll tick sets a url on its request builder; after that tick it stays false.
	 */
	private boolean showLoading = true; // 是否首次加载消息

	/**
	 * Its threads only post work to handler every 3000 ms. onDestroy stops it.
	 */
	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);
	/**
	 * The id of the newest message from another sender in the latest cached poll result, or 0 if
	 * there is none. onDestroy saves it only when it is above 0.
	 */
	private long lastReadId; // 已读最后一条消息的id

	/**
	 * The session's peer name wins. Without a session the argument name is used, and if both are
	 * missing the title is left unchanged.
	 */
	private void updateTitle() {
		if (session != null) {
			mTitleLayout.setTitle(session.getToUserName());
		} else {
			if (!TextUtils.isEmpty(toUserName)) {
				mTitleLayout.setTitle(toUserName);
			}
		}

	}

	@Override
	public void onBackPressed() {
		final String content = replyEdit.getText().toString().trim();
		// The draft is keyed by session id, so text typed before a session exists is not stored.
		// onInitView restores it.
		if (session != null) {
			AppPreferences.getInstance().getMessageStore().saveDraft(mContext, session.getSessionId(), content);
		}
		goBack();
	}

	@Override
	protected void onInitData() {
		// Without arguments, comeFrom stays 0 and session stays null.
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

		// The adapter is built on the messages field itself, which is why that list is never
		// replaced.
		adapter = new MessageAdapter(mContext, messages) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Counts as at the bottom when the last visible row is within one of the end. For
				// example, first 10, visible 8, total 19 gives 18 >= 18, so true.
				// HistoryLoadCallback reads this to decide whether to follow new messages.
				atBottom = firstVisibleItem + visibleItemCount >= (totalItemCount - 1);
			}

		};
	}

	@Override
	protected View onInitView(View baseView) {
		// Keyboard show and hide reach onResize, which resizes the list through the handler.
		mFragmentBaseView.setOnResizeListener(this);
		View contentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_message_list_no_voice"), null);
		// Fills the @ViewId fields from contentView, so it must run before any of those views is
		// used below.
		ViewInjector.injectViews(this, contentView);

		replyEdit.setHint(getResString("lib_reply_subject"));
		messageListView.setRefreshEnable(false);
		adapter.setListener(new MessageAdapter.OnMessageActionListener() {

			@Override
			public void onResend(Message message) {
				// Only a message of kind 1 and type 0 is resent, and only with network and an
				// account; other cases are ignored silently. The same Message object is resent, so
				// its callback updates that row in place.
				if (message != null) {
					if (1 == message.getKind()) {
						if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
							Account account = mCorePlatform.getAccount(mContext);
							if (account != null) {
								if (0 == message.getType()) {
									sendMessage(account, message);
								}
							}
						}
					}
				}
			}

			@Override
			public void onLongClick(final Message message) {
				if (message != null) {
					if (1 == message.getKind()) {
						showConfirmDialog(getResString("MessageDetailFragment_1"), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes the message from both the list and the database.
								// finishLoading(false, 0) then ends any more-loading state without
								// scrolling and refreshes the empty view.
								messages.remove(message);
								ChatDbManager.getInstance(mContext).deleteMessage(mCorePlatform.getAccount(mContext), message);
								finishLoading(false, 0);
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			}

			@Override
			public void onClick(Message message) {
				if (message != null) {
					// Passed to ImagePreviewFragment under "imageMessage" without any check of the
					// message's type.
					Bundle bundle = new Bundle();
					bundle.putParcelable("imageMessage", message);
					switchFragment(ImagePreviewFragment.class, bundle);
				}
			}
		});
		messageListView.setAdapter(adapter);
		// The adapter's onScroll override above keeps atBottom current.
		messageListView.setOnScrollListener(adapter);

		messageListView.setTipsText(getResString("lib_evdavan_refresh_tips"));
		messageListView.setHasMore(hasMore);
		messageListView.setSelection(messages.size());
		messageListView.setOnRefreshListener(new ChatListView.RefreshListener() {
			@Override
			public void more() {
				// 获取指定消息id之前的所有消息
				long lastId = 0;
				if (!historyMessages.isEmpty()) {
					// Pages are prepended, so the oldest loaded message is the boundary. With no
					// history the anchor stays 0.
					lastId = historyMessages.get(0).getId();
				}
				List<Message> messages = ChatDbManager.getInstance(mContext).getMessagesBefore(mCorePlatform.getAccount(mContext), session, lastId);
				if (messages != null && !messages.isEmpty()) {
					// The page's last index becomes the scroll target, keeping the view near where
					// the new page ends. For example, 20 fetched gives selection 19. A one-message
					// page gives 0, which finishLoading treats as no scroll.
					int lastIndex = messages.size() - 1;
					historyMessages.addAll(0, messages);
					MessageDetailFragment2.this.reloadMessages(true, false, lastIndex);
				} else {
					// The toast and finishLoading run only on the first empty page; later empty
					// pages do nothing.
					if (hasMore) {
						hasMore = false;
						WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_no_more_message"));
						finishLoading(false, 0);
					}

				}

			}

			@Override
			public void onRefresh() {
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
			public void onClick(View v) {
				final Account account = mCorePlatform.getAccount(mContext);
				String msg = replyEdit.getText().toString().trim();
				// Text is trimmed first. Empty text and text over 1000 characters each show a
				// toast, and both leave the text in the box.
				if (TextUtils.isEmpty(msg)) {
					WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_2"));
				} else {
					if (msg.length() > 1000) {
						WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_length_limit"));
					} else {
						if (account != null) {
							replyEdit.setText("");
							Message sendMessage = new Message();
							if (session != null) {
								sendMessage.setSessionId(session.getSessionId());
							}
							// A negative timestamp id marks a local copy that is not yet
							// confirmed. SendMessageCallback deletes that row when the id is below
							// 0 before taking the server id.
							sendMessage.setId(-System.currentTimeMillis());
							sendMessage.setSenderName(account.getNick());
							sendMessage.setSenderId(account.getUserId());
							sendMessage.setSenderAvatar(account.getAvatar());
							// Stays -1 until the request's onStart sets state 2.
							sendMessage.setState(-1);
							sendMessage.setTime(System.currentTimeMillis());
							sendMessage.setContent(msg);
							// With no account nothing is sent and the typed text is kept.
							sendMessage(mCorePlatform.getAccount(mContext), sendMessage);
						}
					}

				}
			}
		});
		// 获取草稿
		if (session != null) {
			String draft = AppPreferences.getInstance().getMessageStore().getDraft(mContext, session.getSessionId());
			if (!TextUtils.isEmpty(draft)) {
				this.replyEdit.setText(draft);
			}
		}
		updateEmptyView();
		return contentView;
	}

	private void sendMessage(final Account account, final Message message) {
		Request request = new Request.Builder().setListener(new SendMessageCallback(message)).setNetworkInterface(new RequestManager.NetworkExecutor() {
			@Override
			public StandardBaseResult onExecuteEvdavanNetworkInterface() {
				ApiClient apiClient = new ApiClient(mContext);
				if (session == null) {
					// Without a session the first send creates one for toUserId.
					// SendMessageCallback then takes the new session from the result.
					return apiClient.createSession(account, toUserId, message.getContent());
				} else {
					return apiClient.sendMessage(account, session.getSessionId(), message.getContent());
				}
			}
		}).build();
		RequestManager.getInstance().request(mContext, request, true);
	}

	private final class HistoryLoadCallback extends RequestManager.EmptyResponseCallback {
		private Account account;

		private HistoryLoadCallback(Account account) {
			this.account = account;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Hides the empty view while a poll is in flight; finishLoading shows it again if the
			// list is still empty.
			noContentLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onSuccess(final StandardBaseResult result) {
			super.onSuccess(result);
			ChatDbManager.getInstance(mContext).saveSession(account, session);
			// Uses Message equality. If every returned message is already shown, nothing is cached
			// or reloaded, lastReadId keeps its value and the session is not marked read.
			if (!messages.containsAll((List<Message>) result.getResult())) {
				// The database writes run off the main thread. onPostExecute runs back on it,
				// where the lists and views are touched.
				new AsyncTask() {

					@Override
					protected Object doInBackground(Object[] params) {
						cacheMessagesAndSetLastId(account, result);
						return result.getResult();
					}

					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						// Only what history lacks is added: reloadMessages rebuilds the list from
						// history, so a sent message shown by its callback needs its copy here.
						for (Message message : (List<Message>) o) {
							if (!historyMessages.contains(message)) {
								historyMessages.add(message);
							}
						}
						// Read before reloading, so the view follows new messages only if the user
						// was already at the end. Otherwise toPosition 0 leaves the scroll where
						// it is.
						boolean toBottom = MessageDetailFragment2.this.atBottom;
						reloadMessages(true, toBottom, 0);
						// 标为已读
						if (session.isHasNewMessage()) {
							ChatDbManager.getInstance(mContext).markSessionRead(mCorePlatform.getAccount(mContext), session);
						}
					}
				}.execute();

			}
		}

		/**
		 * 完成消息缓存，并记录已读最后一条消息的id
		 */
		private synchronized void cacheMessagesAndSetLastId(Account account, StandardBaseResult standardBaseResult) {

			// Returns before saving on a null or empty list, so lastReadId keeps its earlier
			// value.
			List<Message> list = (List<Message>) standardBaseResult.getResult();
			if (list == null || list.isEmpty()) {
				return;
			}
			// 保存消息
			ChatDbManager.getInstance(mContext).saveMessages(account, list);

			// 找出最后一条对方发来的消息的id
			long id = 0;
			// Scans from the end of the list backwards and takes the first message whose sender is
			// not this account. For example, [other id 5, self id 6] gives 5; a list of only own
			// messages leaves 0.
			int i = list.size() - 1;
			for (; i >= 0; i--) {
				Message m = list.get(i);
				if (m.getSenderId() != account.getUserId()) {
					id = m.getId();
					break;
				}
			}

			// 记录已读的最后一条消息的id
			lastReadId = id;

		}

		@Override
		public boolean isShowError(StandardBaseResult standardBaseResult) {
			// Any code other than 11101 shows an error. For 11101 the base class decides.
			if (standardBaseResult.getCode() != 11101) {
				return true;
			}
			return super.isShowError(standardBaseResult);
		}

		private void onLoadError() {
			// With no session there is nothing to show, so the screen closes after 500 ms. With a
			// session, loading ends and the list scrolls to the bottom.
			if (session == null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goBack();
					}
				}, 500);
			} else {
				finishLoading(true, 0);
			}
		}

		@Override
		public void onFail(StandardBaseResult standardBaseResult) {
			// Code 11101 only ends the loading state and does not close the screen.
			if (standardBaseResult.getCode() == 11101) {
				finishLoading(true, 0);
			} else {
				onLoadError();
			}
		}

		@Override
		public void onNoNetwork() {
			super.onNoNetwork();
			onLoadError();
		}

		@Override
		public void onStopLoading() {
			super.onStopLoading();
			onLoadError();
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
			onLoadError();
		}
	}

	/**
	 * Does nothing without an account or session. Otherwise the list becomes history followed by
	 * the database's recent sent messages, so sent messages always sit after everything loaded.
	 */
	final void reloadMessages(boolean finishLoading, boolean toBottom, int toPosition) {
		Account account = mCorePlatform.getAccount(mContext);
		if (account == null) {
			return;
		}
		if (session == null) {
			return;
		}
		// 添加之前的聊天消息到列表开始
		messages.clear();
		messages.addAll(historyMessages);
		// 添加已发送的消息到列表末尾
		List<Message> list = ChatDbManager.getInstance(mContext).getRecentSentMessages(account, session);
		if (list != null) {
			messages.addAll(list);
		}
		// 刷新UI列表
		adapter.notifyDataSetChanged();
		if (finishLoading) {
			finishLoading(toBottom, toPosition);
		}
	}

	/**
	 * 关闭刷新或加载更多动画，并决定滚动到末页还是指定位置
	 * 
	 * @param toBottom
	 *            true滚动到末页，否则滚动到toPosition（为0时不滚动）
	 */
	private void finishLoading(boolean toBottom, int toPosition) {
		// Keeps the "more" control in step with hasMore before the animation stops.
		messageListView.setHasMore(hasMore);
		// toBottom ends the refresh animation and jumps to the end. Otherwise the get-more
		// animation ends and the list scrolls only to a non-zero toPosition.
		if (toBottom) {
			messageListView.onRefreshComplete();
			messageListView.setSelection(messages.size());
		} else {
			messageListView.onGetMoreComplete();
			if (toPosition != 0) {
				messageListView.setSelection(toPosition);
			}
		}
		updateEmptyView();
	}

	private final class SendMessageCallback extends RequestManager.EmptyResponseCallback {

		private Message message;

		private SendMessageCallback(Message message) {
			this.message = message;
		}

		@Override
		public void onSuccess(StandardBaseResult standardBaseResult) {
			super.onSuccess(standardBaseResult);
			WelcomeToast.showToast(mContext, getResString("MessageDetailFragment_4"));
			Message m;
			if (session == null) {
				// After createSession the result is the new Session, and the sent message is its
				// last message.
				session = (Session) standardBaseResult.getResult();
				m = session.getLastMessage();
			} else {
				m = (Message) standardBaseResult.getResult();
			}
			if (m != null) {
				// The local row stored under the temporary negative id is deleted before the
				// message takes the server id. The later saveMessage then writes it only under the
				// new id.
				if (message.getId() < 0) {
					ChatDbManager.getInstance(mContext).deleteMessage(mCorePlatform.getAccount(mContext), message);
				}
				message.setId(m.getId());
				message.setSessionId(session.getSessionId());
				message.setContent(m.getContent());
				message.setTime(m.getTime());
				message.setType(m.getType());
			}
			// States seen here are 0 on success, 1 on any failure and 2 on start.
			updateMessageState(0);
		}

		@Override
		public void onFail(StandardBaseResult standardBaseResult) {
			super.onFail(standardBaseResult);
			updateMessageState(1);
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
			updateMessageState(1);
		}

		@Override
		public void onNoNetwork() {
			super.onNoNetwork();
			updateMessageState(1);
		}

		@Override
		public void onStopLoading() {
			super.onStopLoading();
			updateMessageState(1);
		}

		@Override
		public void onStart() {
			super.onStart();
			updateMessageState(2);
		}

		private void updateMessageState(int state) {
			message.setState(state);
			// Database writes happen only once a session is known. State 2 saves just the session;
			// 0 and 1 also save the message; 0 also records it as the session's last message.
			if (session != null) {
				ChatDbManager.getInstance(mContext).saveSession(mCorePlatform.getAccount(mContext), session);
				if (state == 0 || state == 1) {
					ChatDbManager.getInstance(mContext).saveMessage(mCorePlatform.getAccount(mContext), message);
				}
				if (state == 0) {
					session.setLastMessage(message);
					ChatDbManager.getInstance(mContext).saveSessionWithLastMessage(mCorePlatform.getAccount(mContext), session, message);
				}
			}
			// On a resend the same object is already in the list, so it is not added twice.
			if (!messages.contains(message)) {
				messages.add(message);
			}
			if (session != null) {
				adapter.setSession(session);
				adapter.setShowAvatar(session.isHasNewMessage());
			}
			// Setting the adapter again and selecting the size scrolls to the newest message.
			messageListView.setAdapter(adapter);
			messageListView.setSelection(messages.size());
			updateEmptyView();
			updateTitle();
		}
	}

	/**
	 * Shows the placeholder when the list is null or empty, and hides it otherwise.
	 */
	private void updateEmptyView() {
		if (messages == null || messages.isEmpty()) {
			noContentLayout.setVisibility(View.VISIBLE);
		} else {
			noContentLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onInitTitle(boolean showTitle) {
		// Passes true whatever showTitle is, so the title bar is always set up.
		super.onInitTitle(true);
		mTitleLayout.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		updateTitle();
	}

	@Override
	protected void onInitRequest() {
		super.onInitRequest();
		// 每3秒执行一次
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						final Account account = mCorePlatform.getAccount(mContext);
						if (account != null) {
							Request.Builder builder = new Request.Builder();
							if (showLoading) {
								builder.setUrl(getResString("MessageDetailFragment_3"));
							}
							// Captured on the main thread so the network executor never reads the
							// field itself.
							final Session known = session;
							Request request = builder.setListener(new HistoryLoadCallback(account))
									.setNetworkInterface(new RequestManager.NetworkExecutor() {
										@Override
										public StandardBaseResult onExecuteEvdavanNetworkInterface() {
											ApiClient apiClient = new ApiClient(mContext);
											Session target = known;
											// For user-id entry, every poll looks the session up
											// again. A non-zero code returns that result to
											// HistoryLoadCallback as the request's result, and the
											// field is set back on the main thread.
											if (comeFrom != 0) {
												// 非会话入口：先按用户id获取会话
												StandardBaseResult<Session> sessionResult = apiClient.getSessionByUids(account,
														toUserId);
												if (sessionResult.getCode() == 0) {
													target = sessionResult.getResult();
													final Session fetched = target;
													handler.post(new Runnable() {
														@Override
														public void run() {
															session = fetched;
														}
													});
												} else {
													return sessionResult;
												}
											}
											// Fetches 300 messages when nothing is stored locally,
											// and 20 otherwise.
											if (!ChatDbManager.getInstance(mContext).hasMessages(account, target)) {
												// 本地无消息——拉取300条消息
												return apiClient.getMessages(account, target.getSessionId(), 300);
											} else {
												// 本地已有消息——拉取20条消息
												return apiClient.getMessages(account, target.getSessionId(), 20);
											}
										}
									}).build();
							RequestManager.getInstance().request(mContext, request, true);
							// 只有刚进入界面时，请求消息列表时才显示提示信息，以后不再显示提示信息
						}
						// Cleared after the first tick even when no account was found.
						if (showLoading) {
							showLoading = false;
						}
					}
				});
			}
		}, 10, 3000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (session != null) {
			if (lastReadId > 0) {
				AppPreferences.getInstance().getMessageStore().saveCurrentId(mContext, session.getSessionId(), lastReadId);
			}
		}
		// shutdownNow stops future ticks. Requests already sent can still call back afterwards.
		scheduler.shutdownNow();
	}

	// 消息列表是否已滚动到底部
	private boolean atBottom = false;

	/**
	 * what 0 sets the list height to the screen height minus arg1 and scrolls to the end. what 1
	 * passes arg1 0, so the height becomes the full screen height. For example, with a 1920 screen
	 * and 820 lost, the height is 1100.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ViewGroup.LayoutParams params = messageListView.getLayoutParams();
			switch (msg.what) {
				case 0:
					params.height = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
					messageListView.setLayoutParams(params);
					messageListView.setSelection(messages.size());
					break;
				case 1:
					params.height = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
					messageListView.setLayoutParams(params);
					break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handler.removeCallbacks(null);
		// Drops every pending message and runnable, including queued resizes and posted poll work.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {

		// An unchanged width means the height changed: shrinking sends what 0 with the height
		// lost, and growing sends what 1. For example, 1920 to 1100 gives arg1 820. If neither
		// size changed, both branches send what 1.
		if (w == oldw) {
			android.os.Message msg = new android.os.Message();
			if (h < oldh) {
				msg.what = 0;
				msg.arg1 = oldh - h;
			} else {
				msg.what = 1;
				msg.arg1 = 0;
			}
			handler.sendMessage(msg);
		}

		if (h == oldh) {
			android.os.Message msg = new android.os.Message();
			if (w < oldw) {
				msg.what = 0;
				msg.arg1 = oldw - w;
			} else {
				msg.what = 1;
				msg.arg1 = 0;
			}
			handler.sendMessage(msg);
		}

	}

}
