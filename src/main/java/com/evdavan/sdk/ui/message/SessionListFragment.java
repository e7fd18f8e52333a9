/*
 * Screen listing the account's conversations. loadLocalSessions rebuilds the list from the local
 * database on each resume and after every server response. requestSessions fetches sessions from
 * the server, saves them and then reloads from the database, so the adapter always shows database
 * contents. Pull-to-refresh triggers a server request and a binding refresh that also reloads
 * locally, and finishRefresh ends the spinner and title progress on every outcome. Item clicks log
 * a read event and open the matching message screen, and scroll state switches avatar loading in
 * the adapter.
 */
package com.evdavan.sdk.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.MessageItem;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SessionItem;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SessionListFragment extends BaseFragment implements AbsListView.OnScrollListener {

	@ViewId(name="lib_session_listview",type="id")
	private RefreshListView listView;
	/** 是是否已加载会话数据**/
	private boolean hasLoaded;

	private List<Session> sessions = new ArrayList<Session>();
	private List<SessionItem> items = new ArrayList<SessionItem>();
	private SessionListAdapter adapter;

	/**
	 * Resulting order: pinned sessions first in database order, then system and other sessions by
	 * last message time, newest first, with entries lacking a last message at the end. Example:
	 * one pinned session plus non-pinned times 300, 100 and none give pinned, 300, 100, none.
	 */
	final void loadLocalSessions() {
		items.clear();
		/**添加系统消息(从本地读取)*/
		List<SystemSession> systemSessions = ChatDbManager
				.getInstance(mContext).getSystemSessions(
						mCorePlatform.getAccount(mContext));

		// System sessions go in first; they are sorted with the rest only when at least one
		// non-pinned session exists.
		items.addAll(systemSessions);
		
		sessions = ChatDbManager.getInstance(mContext).getNonTopSessions(mCorePlatform.getAccount(mContext));
		
		if (sessions != null && !sessions.isEmpty()) {
			items.addAll(sessions);
			if (items.size() > 1) {
				// Sorts in descending time order; a null last message sorts after any dated one,
				// and two nulls or equal times compare equal, so Collections.sort keeps their
				// earlier order.
				Collections.sort(items, new Comparator<SessionItem>() {
					@Override
					public int compare(SessionItem object1, SessionItem object2) {
						MessageItem lastMessage1 = object1.getLastMessage();
						MessageItem lastMessage2 = object2.getLastMessage();
						if (lastMessage1 == null && lastMessage2 == null) {
							return 0;
						}
						if (lastMessage1 == null) {
							return 1;
						}
						if (lastMessage2 == null) {
							return -1;
						}
						if (lastMessage1.getTime() < lastMessage2
								.getTime()) {
							return 1;
						}
						if (lastMessage1.getTime() > lastMessage2
								.getTime()) {
							return -1;
						}
						return 0;
					}
				});
			}
		}

		/**添加置顶会话**/

		List<Session> topSessions = ChatDbManager.getInstance(mContext)
				.getTopSessions(mCorePlatform.getAccount(mContext));
		if (topSessions != null) {
			// Inserted at index 0 after sorting, so pinned sessions stay above all others and the
			// sort never moves them.
			items.addAll(0, topSessions);
		}
		
		// The adapter copies items; the list has no paging, so hasMore is turned off.
		adapter.updateItems(items);
		listView.setHasMore(false);
		finishRefresh();
	}

	/**
	 * Called on every path that ends a load, including failures, so the pull-to-refresh header and
	 * title progress do not stay visible.
	 */
	private void finishRefresh() {
		listView.onRefreshComplete();
		adapter.notifyDataSetChanged();
		mTitleLayout.hiddenMiddleProgressView();
	}

	final void requestSessions() {
		Request.Builder builder = new Request.Builder();
		builder.setListener(new RequestManager.EmptyResponseCallback() {
			@Override
			public void onFail(StandardBaseResult result) {
				super.onFail(result);
				finishRefresh();
			}

			@Override
			public void onNetworkError() {
				super.onNetworkError();
				finishRefresh();
			}

			@Override
			public void onNoNetwork() {
				super.onNoNetwork();
				finishRefresh();
			}

			@Override
			public void onStart() {
				super.onStart();
				mTitleLayout.showMiddleProgressView(getResString("SessionListFragment_middle_progress_str"));
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(StandardBaseResult result) {
				// Clears the field, not the local list of the same name below, which holds the
				// server result.
				sessions.clear();
				List<Session> sessions = (List<Session>) result.getResult();
				// A null or empty server result leaves the database unchanged, and the list is
				// still rebuilt from it.
				if(sessions!=null && !sessions.isEmpty()){
					ChatDbManager.getInstance(mContext).saveSessions(mCorePlatform.getAccount(mContext),sessions);
				}
				loadLocalSessions();
				CorePlatform.resetSession(mContext,false);
			}

		}).setNetworkInterface(new RequestManager.NetworkExecutor() {

			@Override
			public StandardBaseResult onExecuteEvdavanNetworkInterface() {
				ApiClient client = new ApiClient(mContext);
				return client.getSessions(mCorePlatform.getAccount(mContext));
			}
		});
		Request request = builder.build();
		RequestManager.getInstance().request(mContext, request, true);
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	@Override
	protected void onInitData() {
		adapter = new SessionListAdapter(mContext, items);
		// Stores false for the system new-message state in the message store when the screen
		// initialises.
		AppPreferences.getInstance().getMessageStore().saveSystemNewMessageState(mContext, false);
	}
	
	
	@Override
	protected void onInitTitle(boolean showaback) {
		// Passes true whatever showaback holds.
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("SessionListFragment_1"));
	}
	
	@Override
	protected View onInitView(View contentView) {
		// The layout is inflated here and replaces the contentView passed in.
		contentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_session_list"), null);
		ViewInjector.injectViews(this, contentView);
		listView.setAdapter(adapter);
		listView.setTipsText(getResString("lib_evdavan_refresh_tips"));
		listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
			@Override
			public void onRefresh() {
				// Starts the server request and a binding refresh together; each one ends by
				// reloading local sessions.
				requestSessions();
				mCorePlatform.refreshBindings(mContext, new CorePlatform.SyncCallback() {
					@Override
					public void onSynced() {
						loadLocalSessions();
					}
				});
			}
			
			// Empty because the list has no paging: setHasMore(false) is applied after each load.
			@Override
			public void more() {
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SessionItem sessionItem = (SessionItem) parent
						.getItemAtPosition(position);
				if (sessionItem == null) {
					return;
				}
				// Event type codes: system type 2 logs "4", 1 logs "2" and 3 logs "3", while other
				// system types log nothing; game-sale logs "5" and every other session logs "1".
				String type = null;
				if (sessionItem.isSystemSession()) {
					switch (sessionItem.getSessionType()) {
					case 2:
						type = "4";
						break;
					case 1:
						type = "2";
						break;
					case 3:
						type = "3";
						break;
					default:
						break;
					}
				}else if(sessionItem.isGameSale()){
					type = "5";
				}else {
					type = "1";
				}
				if (type != null) {
					HashMap<String, String> params = ResourceHelper
							.uidParams(mContext);
					params.put("type", type);
					DfgaTracker.getInstance().uploadEvent(mContext,
							"readMessage", params);
				}
				
				if (sessionItem.isSystemSession()) {
					Bundle args = new Bundle();
					SystemSession session = (SystemSession) sessionItem;
					args.putParcelable("session", session);
					switchFragment(SystemMessageFragment.class,args);
					// Saves the session back for the account only when it is marked as having new
					// messages.
					if(session.isHasNewMessage()){
						ChatDbManager
						.getInstance(mContext)
						.saveSystemSession(
								mCorePlatform.getAccount(mContext), session);
					}
					
				} else{
					Bundle args = new Bundle();
					Session session = (Session) sessionItem;
					args.putParcelable("session", session);
					// Game-sale sessions open MessageDetailFragment2; all other sessions open
					// MessageDetailFragment.
					switchFragment(session.isGameSale() ? MessageDetailFragment2.class : MessageDetailFragment.class,args);
				}
			}
		});
		listView.setOnScrollListener(this);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows cached data right away, before any network request.
		loadLocalSessions();
		// Requests from the server on the first resume, and on later resumes only while
		// CorePlatform.hasLoginSession is true.
		if (!hasLoaded || CorePlatform.hasLoginSession(mContext)) {
			hasLoaded = true;
			requestSessions();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Avatars load only while the list is idle; touch scrolling and flinging turn loading off,
		// and a return to idle rebinds the rows with loading on.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			adapter.setLoadAvatars(true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			adapter.setLoadAvatars(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			adapter.setLoadAvatars(false);
			break;
		}
	}

}
