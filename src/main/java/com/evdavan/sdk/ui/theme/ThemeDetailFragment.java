/*
 * Shows one forum thread inside a WebView and lets the user reply, praise, save the thread and
 * page through its replies. PageLoadTask fetches thread data through ApiClient and keeps it in
 * themeDetail. The first page is rendered by ThemeRenderer and loaded as HTML. Later pages and new
 * replies are appended by calling JavaScript functions in that page. Links tapped in the page come
 * back through ThemeWebViewClient, which turns them into a reply target, a PraiseTask, a profile
 * or image screen, or a next-page load. Loads read shared fields (descOrder, onlyAuthor,
 * totalPages, lastReply, currentPage) that the menu rows change before they start a new load.
 */
package com.evdavan.sdk.ui.theme;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.CardInfo;
import com.evdavan.sdk.bean.PhotoItem;
import com.evdavan.sdk.bean.Post;
import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.TextLimits;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.ForumManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseForumTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.CustomPhotoSelectView;
import com.evdavan.sdk.ui.view.CustomWebView;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题详细页面
 *
 */
public class ThemeDetailFragment extends BaseFragment {

	/**
	 * Taken from the "subject" argument, or built from the forum id and name of the first response
	 * when absent; its name becomes the title once the first page renders.
	 */
	private Section section;
	/**
	 * Its id keys every thread, reply, praise and save request, and its subject is overwritten by
	 * each successful page load.
	 */
	private Theme theme;
	private ThemeRenderer themeRenderer;
	private TextLimits textLimits;
	private GalleryAdapter galleryAdapter;
	/**
	 * Checked by the reply button so that it starts a new ReplyTask only when this is null or
	 * cancelled.
	 */
	ReplyTask replyTask;
	/**
	 * Selected photos as returned by the picker in onInitData; deletions and clearing after a
	 * reply go through this field, and the gallery taps index into it.
	 */
	ArrayList<PhotoItem> photos;
	/**
	 * Thread data built up across loads: it is replaced on a first-page load, and later pages and
	 * the user's own replies are appended to its post list, so indices in page links refer into
	 * its lists.
	 */
	ThemeDetail themeDetail;
	/**
	 * Last post of the most recent non-empty response; it is passed to getThreadFlow as the cursor
	 * for the next page.
	 */
	private Post lastReply;
	@ViewId(name = "lib_comment_webview", type = "id")
    private volatile CustomWebView webView;
	@ViewId(name = "progress", type = "id")
    private ProgressBar progressBar;
	/**回复*/
	@ViewId(name = "lib_reply_edit", type = "id")
	EditText replyEdit;
	@ViewId(name = "lib_image_camera", type = "id")
	View cameraView;
	@ViewId(name = "photo_num_tips", type = "id")
	private TextView photoCountView;
	@ViewId(name = "lib_reply_button", type = "id")
    private Button replyButton;
	@ViewId(name = "lib_image_content", type = "id")
    private CustomPhotoSelectView photoSelectView;
	/**更多*/
	@ViewId(name = "lib_top_more_framelayout", type = "id")
	FrameLayout moreFrame;
	@ViewId(name = "lib_top_more_linearlayout", type = "id")
	private LinearLayout moreLinear;
	@ViewId(name = "lib_theme_detail_refresh", type = "id")
	private RelativeLayout refreshRow;
	@ViewId(name = "lib_theme_detail_collect", type = "id")
	private RelativeLayout collectRow;
	@ViewId(name = "lib_collect_imageview", type = "id")
	ImageView collectIcon;
	@ViewId(name = "lib_collect_textview", type = "id")
	TextView collectText;
	@ViewId(name = "lib_theme_detail_desc_order", type = "id")
	private RelativeLayout orderRow;
	@ViewId(name = "lib_order_imageview", type = "id")
	ImageView orderIcon;
	@ViewId(name = "lib_desc_order_textview", type = "id")
	TextView orderText;
	/**
	 * Sent with every load; the author row flips it before loading and flips it back if the load
	 * fails.
	 */
	boolean onlyAuthor = true;
	@ViewId(name = "lib_theme_detail_seewho_layout", type = "id")
	private RelativeLayout authorRow;
	@ViewId(name = "lib_seewho_imageview", type = "id")
	ImageView authorIcon;
	@ViewId(name = "lib_seewho_textview", type = "id")
	TextView authorText;
	/**标题*/
	@ViewId(name = "lib_title", type = "id")
	private TextView titleView;
	@ViewId(name = "lib_top_more_layout", type = "id")
	private View moreLayout;
	@ViewId(name = "lib_goback", type = "id")
	private TextView goBackView;
	@ViewId(name = "lib_refresh_textview", type = "id")
	private TextView refreshView;
	private boolean firstLoad = true;
	/**
	 * Saved together with draftText before a configuration change and restored afterwards.
	 */
	private boolean savedCameraSelected;
	/**
	 * Once true, taps on the save row do nothing; it is set by a successful save or by a loaded
	 * thread that is already a favourite.
	 */
	boolean saved = false;
	/**
	 * Sort flag sent with each load; the order row flips it before loading and restores it on
	 * failure.
	 */
	boolean descOrder = true;
	/**
	 * Page number of the last page shown; it advances only when a load succeeds with a non-empty
	 * thread.
	 */
	private int currentPage  = 1;
	/**
	 * Zero means "take the page count from the next response"; the refresh, order and author rows
	 * reset it to zero before reloading.
	 */
	int totalPages;

	/**
	 * Id of the post a reply answers; zero targets the thread itself.
	 */
	private int replyToId = 0;

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(false);
		if(getArguments() != null){
			section = (Section) getArguments().getParcelable("subject");
			theme = (Theme)getArguments().getParcelable("theme");
			// The copy is the instance the fragment works on, and ThemeRenderer below receives
			// that copy.
			theme = Theme.copy(theme);
		}
		themeRenderer = new ThemeRenderer(mContext, theme, mCorePlatform);
		mPhotoSelector =new PhotoPicker(mContext);
		galleryAdapter = new GalleryAdapter(mContext, mPhotoSelector.getPhotos());
		photos = mPhotoSelector.getPhotos();
	}

	@Override
	protected void onInitRequest() {
		super.onInitRequest();
		// First-page load, with nothing extra to do once the page is ready.
		new PageLoadTask() {

			@Override
			void onPageReady() {

			}
		}.execute();
	}

	@Override
	protected View onInitView(View superView) {
		View layout = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_theme_detail", "layout"), null);
		// Fills every @ViewId field from the inflated layout; all view references below depend on
		// this having run.
		ViewInjector.injectViews(this, layout);
		moreFrame.setVisibility(View.GONE);

		// JavaScript must be on because runJs drives the page's own functions for appending
		// replies, counters and the next-page button.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.setWebViewClient(new ThemeWebViewClient());
		webView.setWebChromeClient(new JsDialogClient());
		// Go-back gesture width is one third of the display width.
		webView.setGobackWidth(mActivity.getWindowManager().getDefaultDisplay().getWidth()/3);
		webView.setGoBackListener(new CustomWebView.IGoBackListener() {
			@Override
			public void finish() {
				ThemeDetailFragment.this.onBackPressed();
			}
		});
		webView.setScrollListener(new CustomWebView.IScrollListener() {
			@Override
			public void onScroll() {
				hiddenInputKeyboard();
			}
		});
		webView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenInputKeyboard();
			}
		});

		galleryAdapter.setOnDeleteListener(new GalleryAdapter.OnDeleteListener() {
			@Override
			public void onDelete(int position) {
				// Removes the photo and refreshes the count without changing the picker layout.
				photos.remove(position);
				updateLayout(false);
			}
		});
		photoSelectView.setAdapter(galleryAdapter);
		photoSelectView.setPhotoSelectListener(mPhotoSelector);
		photoSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoItem item = mPhotoSelector.getPhotos().get(position);
				if(item != null){
					Bundle bundle = new Bundle();
	                // The path is read from photos with the same position as the picker list, so
	                // both lists must keep the same order.
	                bundle.putString("BITMAP_PATH", photos.get(position).getPath());
	                switchFragment(ImagePreviewFragment.class, bundle);
				}
			}
		});
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		refreshRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full reload of the first page: the reply target is cleared, and totalPages is
				// zeroed so the new response sets the page count.
				resetReplyTarget();
				totalPages = 0;
				new PageLoadTask() {

					@Override
					void onPageReady() {
					}
				}.execute();

				moreFrame.setVisibility(View.GONE);
			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMorePanel();
			}
		});
		cameraView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the photo area; refreshReplyState hides the keyboard when it is selected
				// and re-lays out the picker.
				cameraView.setSelected(!cameraView.isSelected());
				refreshReplyState();
			}
		});
		replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reply is sent only when the device is online and the trimmed text passes
				// validateReply.
				if(NetworkUtil2.getInstance(mContext).isConnected()){
					String replyStr = replyEdit.getText().toString().trim();
					if(validateReply(replyStr)){
						if(replyTask == null || replyTask.isCancelled()){
							replyTask = new ReplyTask(replyStr);
							replyTask.execute();
						}
					}
				}

			}
		});
		moreFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreFrame.setVisibility(View.GONE);
			}
		});
		collectRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs loaded thread data and a thread that is not yet saved; only a
				// successful CollectTask marks it saved.
				if(themeDetail != null && !saved){
					if(NetworkUtil2.getInstance(mContext).isConnected()){
						new CollectTask() {

							@Override
							protected void onSuccess(ApiResult result) {
								super.onSuccess(result);
								saved = true;
								collectIcon.setSelected(true);
								collectText.setText(getResString("lib_theme_has_saved"));
							}
						}.execute();
					}
				}
				moreFrame.setVisibility(View.GONE);
			}
		});
		orderRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				resetReplyTarget();
				totalPages = 0;
				if(NetworkUtil2.getInstance(mContext).isConnected()){
					// Flipped before the task starts so doInBackground sends the new order; the
					// label and icon change only in onPageReady, and onFailure flips the flag
					// back.
					descOrder =  !descOrder;
					new PageLoadTask() {

						@Override
						void onPageReady() {
							orderIcon.setSelected(!descOrder);
							orderText.setText(descOrder ? getResString("ThemeDetailFragment_3") : getResString("ThemeDetailFragment_4"));
						}

						@Override
						protected void onFailure(ApiResult result) {
							super.onFailure(result);
							descOrder = !descOrder;
						}


					}.execute();
					}

				moreFrame.setVisibility(View.GONE);
			}
		});

		authorRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetReplyTarget();
				totalPages = 0;
				// No connectivity check here: when offline, cancelIfOffline calls onFailure(null),
				// whose override flips onlyAuthor back.
				onlyAuthor =  !onlyAuthor;
				new PageLoadTask() {

					@Override
					void onPageReady() {
						authorIcon.setSelected(!onlyAuthor);
						authorText.setText(onlyAuthor ? getResString("lib_theme_only_author") : getResString("lib_theme_view_all"));
					}

					@Override
					protected void onFailure(ApiResult result) {
						super.onFailure(result);
						onlyAuthor =  !onlyAuthor;
					}
				}.execute();
				moreFrame.setVisibility(View.GONE);
			}
		});
		replyEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return layout;
	}

	@Override
	protected void onInitViewData() {
		// Sets the labels of the menu rows, the photo toggle and the reply bar from string
		// resources.
		authorText.setText(getResString("lib_theme_only_author"));
		refreshView.setText(getResString("lib_theme_refresh_card"));
		collectText.setText(getResString("lib_theme_save_card"));
		orderText.setText(getResString("lib_theme_reverse_order_view"));
		((TextView)cameraView).setText(getResString("lib_picture"));
		replyEdit.setHint(getResString("lib_reply_subject"));
		replyButton.setText(getResString("lib_reply"));
	}

	/** 重置回复对象，重置为帖子*/
	final void resetReplyTarget(){
		// Sets the reply target back to the thread itself.
		replyToId = 0;
		replyEdit.setHint(getResString("ThemeDetailFragment_7"));
	}
	/** 验证回复内容格式*/
	private boolean validateReply(String replyStr){
		// Empty or all-whitespace text (already trimmed by the caller) shows a toast and is
		// rejected.
		if(!TextUtils.isEmpty(replyStr)){
			if(textLimits == null){
				// Limits are created and refreshed lazily on the first validation and then reused.
				textLimits = new TextLimits();
				textLimits.init();
				textLimits.refresh();
			}
			try {
				// Length is counted in GBK bytes, so each Chinese character counts 2 and each
				// ASCII character counts 1. For example, "你好a" counts as 5 and is checked against
				// the minimum and maximum.
				int byteCount = replyStr.getBytes("GBK").length;
				if(byteCount < textLimits.getMinLength()){
					WelcomeToast.showToast(mContext, String.format(getResString("ThemeDetailFragment_11"), textLimits.getMinLength()));
					return false;
				}else if(byteCount > textLimits.getMaxLength()){
					WelcomeToast.showToast(mContext, String.format(getResString("ThemeDetailFragment_12"), textLimits.getMaxLength()));
					return false;
				}else {
					return  true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		}else{
			WelcomeToast.showToast(mContext, getResString("ThemeDetailFragment_13"));
			return false;
		}
	}

	@Override
	protected void saveDataBeforeConfigurationChanged() {
		// Keeps the photo toggle and the draft text so that restoreDataFromLastConfiguration can
		// put them back.
		savedCameraSelected = cameraView.isSelected();
		draftText = replyEdit.getText().toString();
	}
	private String draftText = "";
	@Override
	protected void restoreDataFromLastConfiguration() {
		replyEdit.setText(draftText);
		// currentPage is forced to 1 so showPage rebuilds the whole WebView from themeDetail
		// instead of appending; the real page number is then put back.
		int page = currentPage;
		currentPage = 1;
		showPage(themeDetail);
		currentPage = page;
		cameraView.setSelected(savedCameraSelected);
		refreshReplyState();
	}

	/**
	 * Loads one page of the thread. The no-argument constructor loads the first page and replaces
	 * themeDetail; the int constructor loads a later page and appends to it. Each subclass
	 * supplies onPageReady, which runs after a successful load.
	 */
	abstract class PageLoadTask extends BaseForumTask{

		private int page = 1;
		private boolean firstPage;
		private List<Post> pageReplies;

		public PageLoadTask() {
			super(mContext, getResString("ThemeDetailFragment_19"));
			firstPage = true;
		}

		/**加载下一页*/
		public PageLoadTask(int page) {
			super(mContext, getResString("ThemeDetailFragment_19"));
			this.page = page;
			firstPage = false;
		}
		@Override
        protected void onUserCancel() {
            // Leaves the screen only if nothing has been loaded yet; a cancelled later page keeps
            // the current content.
            if(themeDetail == null || themeDetail.isEmpty()){
                scheduleGoBack();
            }
        }

		@Override
		protected void onSuccess(ApiResult result) {
			ThemeDetail themeWithReply = ((ThemeDetail)result.getData());
			// The subject is refreshed from every response, including later pages.
			theme.setSubject(themeWithReply.getSubject());
			pageReplies = themeWithReply.getPostList();
			if(section == null){
				Section sub = new Section();
				sub.setId(themeWithReply.getForumId());
				sub.setName(themeWithReply.getForumName());
				section = sub;
			}
			// The page count is taken only when totalPages is 0 and is floored at 1. For example,
			// a response with page count 0 gives totalPages 1, so the last-page flag passed to the
			// page is true.
			if(totalPages == 0){
				totalPages = themeWithReply.getPageCount();
			}
			if(totalPages <= 0){
				totalPages = 1;
			}
			// Keeps the previous cursor when this response has no posts.
			lastReply = themeWithReply.getPostList() != null && !themeWithReply.getPostList().isEmpty() ? themeWithReply.getPostList().get(themeWithReply.getPostList().size()-1) : lastReply;
			// A first page, or a response with no post list, replaces themeDetail and restores the
			// saved state; any other response appends its posts.
			if(firstPage || pageReplies == null){
				themeDetail = themeWithReply;
				if(themeDetail.isFavourite()){
					saved = true;
					collectIcon.setSelected(true);
					collectText.setText(getResString("lib_theme_has_saved"));
				}
			}else{
				themeDetail.getPostList().addAll(pageReplies);
			}
			// currentPage moves to this task's page only when the thread has content; showPage
			// receives just this response, so only its posts are appended. An empty thread
			// schedules leaving the screen.
			if(!themeDetail.isEmpty()){
				currentPage = page;
				showPage(themeWithReply);
			}else{
			    scheduleGoBack();
			}
			onPageReady();
		}
		@Override
		protected boolean cancelIfOffline() {
			// Cancels quietly when the activity is gone; when offline, onFailure(null) runs so
			// that subclass rollbacks, such as restoring onlyAuthor, still happen.
			if(getActivity() == null || getActivity().isFinishing()){
				cancel(true);
				return true;
			}
			if(!NetworkUtil2.getInstance(mContext).isConnected()){
                cancel(true);
                onFailure(null);
                return true;
			}
			return super.cancelIfOffline();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(mContext);
			// Sends the owner post's author id as a decimal string once thread data exists, and an
			// empty string before the first load.
			String uidFilterStr = themeDetail != null && themeDetail.getOwnerTheme() != null ? "" + themeDetail.getOwnerTheme().getAuthorId() : "";
			if(firstPage){
				// A first page passes no cursor; later pages pass lastReply, and return null when
				// there is no thread data yet.
				return apiClient.getThreadFlow(theme.getId(), descOrder, onlyAuthor, uidFilterStr, null);
			}else{
				if(themeDetail != null && themeDetail.getPostList() != null){
					return apiClient.getThreadFlow(theme.getId(), descOrder, onlyAuthor, uidFilterStr, lastReply);
				}else{
					return null;
				}
			}
		}

		abstract void onPageReady();

        @Override
        protected void onFailure(ApiResult result) {
            super.onFailure(result);
            // Leaves the screen only when a failure leaves nothing to show.
            if(themeDetail == null || themeDetail.isEmpty()){
                scheduleGoBack();
            }
        }
	}
	/** 收藏*/
	class CollectTask extends BaseForumTask{

		private CollectTask() {
			super(mContext, getResString("ThemeDetailFragment_17"));
		}

		/**
		 * Shows a confirmation toast.
		 */
		@SuppressWarnings("unused")
		@Override
		protected void onSuccess(ApiResult result) {
			WelcomeToast.showToast(mContext, getResString("ThemeDetailFragment_18"));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(mContext);
			return apiClient.favoriteThread(theme.getId());
		}

	}

	/** 回复任务*/
	final class ReplyTask extends BaseForumTask{

		private String replyContent;
		private ArrayList<Post> newReplies;
		public ReplyTask(String replyStr) {
			super(mContext, getResString("ThemeDetailFragment_14"));
			this.replyContent = replyStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The field is cleared as soon as the task starts, so the button's null check admits a
			// new task on the next tap.
			replyTask = null;
		}
		/** 发表成功之后重置回复编辑框，回复对象*/
		private void resetAfterReply(){
			// Clears the reply target, the text and the photos after a post.
			resetReplyTarget();
			replyEdit.setText("");
			clearPhotos();
		}
		/** 清除已选图片*/
		private void clearPhotos(){
			photos.clear();
			cameraView.setSelected(false);
			// Deselects the photo toggle and refreshes the reply area so the empty count is shown.
			refreshReplyState();
		}
		@Override
		protected Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(mContext);
			ArrayList<Integer> cardIds = new ArrayList<Integer>();
			// Photos upload one by one in list order; ids above zero are collected, and the first
			// result with a non-zero code is returned at once, without sending the reply.
			if(mPhotoSelector.getPhotos() != null && !mPhotoSelector.getPhotos().isEmpty()){
				for(PhotoItem path: mPhotoSelector.getPhotos()){
				    ApiResult<CardInfo> result = apiClient.uploadForumFile(path.getPath());
					if(result.getCode() == 0){
					    CardInfo cardInfo = result.getData();
						if(cardInfo != null && cardInfo.getId() > 0){
							cardIds.add(cardInfo.getId());
						}
					}else{
						return result;
					}
				}
			}
			return apiClient.replyThread(theme.getId(), replyContent, replyToId, cardIds);
		}

		@Override
		protected void onSuccess(ApiResult result) {
            // The server's new post is marked as the user's own and gets the "my reply" author
            // name before it is rendered with start index 0.
            Post newReply = (Post)result.getData();
			if(newReply != null){
				newReply.markAsOwn();
				newReply.setAuthorName(getResString("lib_theme_my_reply"));
				newReplies = new ArrayList<Post>();
				newReplies.add(newReply);
			}
			// The pending flag lets onPageFinished queue the scroll again; message 100 after 500
			// ms pages the WebView down to the new reply.
			replyScrollPending = true;
			appendReplyScript(currentPage, totalPages, ThemeRenderer.renderComments(newReplies, 0));
			handler.sendEmptyMessageDelayed(100, 500);

			runJs("javascript:" + "commentCountPlus();");//评论数量+1
			resetAfterReply();
			// The reply is also added to themeDetail so that later index-based links and page
			// appends stay aligned.
			if(themeDetail != null && newReply != null){
				if(themeDetail.getPostList() == null){
					List<Post> replies  = new ArrayList<Post>();
					replies.add(newReply);
					themeDetail.setPostList(replies);
				}else{
					themeDetail.getPostList().add(newReply);
				}
			}
			WelcomeToast.showToast(mContext, getResString("ThemeDetailFragment_16"));
			ForumManager.getInstance().setForumJsReady(true);
		}
		@Override
		protected void onFailure(ApiResult result) {
            // Only code 101245 is handled here: the draft is reset and the server's message is
            // shown; other codes do nothing in this override.
            if(result.getCode() == 101245){
				resetAfterReply();
				WelcomeToast.showToast(mContext, result.getMessage(mContext));
			}
		}

	}

	/**
	 * Praises one post; praiseType 1 tells the page it was the thread post, and any other value
	 * tells it a comment.
	 */
	private final class PraiseTask extends BaseForumTask{
		private final int replyId;
		private final int praiseType;

		public PraiseTask(int replyId, int praiseType) {
			super(mContext, ResourceHelper.getStringText(mContext, "lib_theme_is_praising"));

			this.replyId = replyId;
			this.praiseType = praiseType;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(mContext);
			return apiClient.praiseThread("" + theme.getId(), "" + replyId);
		}

		@Override
		protected void onSuccess(ApiResult result) {
			super.onSuccess(result);
			String type = praiseType == 1 ? "post": "comment";
			// Tells the page to increase the praise count of that post.
			runJs("javascript:" + "praisePlus('" + replyId + "','" + type + "')");
		}

		@Override
		protected void onFailure(ApiResult result) {
			super.onFailure(result);
			// Shows the failure's data as the toast text.
			WelcomeToast.showToast(mContext, (String)result.getData());
		}
	}
	/**
	 * Intercepts every navigation in the thread page: each branch, and the fallback, returns true,
	 * so the WebView never navigates by itself.
	 */
	final class ThemeWebViewClient extends WebViewClient{
		private List<String> matches(String regex, final String url) {
			List<String> result = new ArrayList<String>();
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(url);
			while(matcher.find()){
				result.add(matcher.group(1));
				result.add(matcher.group(2));
			}
			return result;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url) {
			try {
				// Decodes the URL as UTF-8 before matching so that encoded parameters in the link
				// still match; if decoding throws, the raw URL is kept.
				url = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Reply link: type 1 picks the owner post, type 2 picks that index in the featured
			// list, and any other type picks that index in the post list. The chosen post becomes
			// the reply target.
			if(url.contains("http://replyindex=")){
				//点击评论，设置回复对象
				try{
					List<String> sub = matches("(?<=http://replyindex=)-?(\\d+?)&&type=(\\d+?)", url);
					if(sub.size() == 2){
						Post still = null;
						switch (Integer.parseInt(sub.get(1))) {
						case 1:
							still = themeDetail.getOwnerTheme();
							break;
						case 2:
							still = themeDetail.getPostWonderful().get(Integer.parseInt(sub.get(0)));
							break;
						default:
							still = themeDetail.getPostList().get(Integer.parseInt(sub.get(0)));
							break;
						}
						replyToId = still.getId();
						// Answering the owner post shows the plain thread hint, the same one
						// resetReplyTarget sets; any other post shows a hint formatted with its
						// author name.
						if(themeDetail != null && replyToId == themeDetail.getOwnerTheme().getId()){
							replyEdit.setHint(getResString("ThemeDetailFragment_7"));
						}else{
							replyEdit.setHint(String.format(getResString("ThemeDetailFragment_6"), still.getAuthorName()));
						}
						replyEdit.requestFocus();
						mInputMethodManager.showSoftInput(replyEdit, 0);
					}
				}catch(NumberFormatException e){
					Logger2.error(ThemeDetailFragment.class.getSimpleName(), "error when try to jump to url:" + url + "\n, error:" + e.getMessage());
					Toast.makeText(mContext, getResString("ThemeDetailFragment_8"), Toast.LENGTH_SHORT).show();
				}
				return true;
			} else if(url.contains("http://praiseindex")){
				try {
					List<String> sub = matches("(?<=http://praiseindex=)-?(\\d+?)&&type=(\\d+?)", url);
					if(sub.size() == 2){
						int type = 0;
						Post post = null;
						switch(Integer.parseInt(sub.get(1))){
						case 1:
							type = 1;
							post = themeDetail.getOwnerTheme();
							break;
						case 2:
							type = 2;
							post = themeDetail.getPostWonderful().get(Integer.parseInt(sub.get(0)));
							break;
						default:
							type = 3;
							post = themeDetail.getPostList().get(Integer.parseInt(sub.get(0)));
							break;
						}
						int replyId = post.getId();
						PraiseTask task = new PraiseTask(replyId, type);
						task.execute();
						return true;
					}
				} catch (NumberFormatException e) {
					Logger2.error(ThemeDetailFragment.class.getSimpleName(), "error when try to jump to url:" + url + "\n, error:" + e.getMessage());
					Toast.makeText(mContext, getResString("ThemeDetailFragment_8"), Toast.LENGTH_SHORT).show();
				}
				return true;
			} else if(url.contains("http://imageindex=")){
				//点击头像
				try{
					// Avatar link: a tracking event is sent first, then the numeric uid is parsed
					// from the link and the friend screen opens.
					HashMap<String, String> params = ResourceHelper.uidParams(mContext);
					params.put("loc", "ThemeDetailFragment");
					DfgaTracker.getInstance();
					DfgaTracker.uploadEvent(mContext, "pressAvatar", params);
					String tmp = TextHelper.matchGroup("(?<=http://imageindex=)-?\\d+(?>=/)?", url);
					Bundle _bundle = new Bundle();
					_bundle.putLong("uid", Long.parseLong(tmp));
					switchFragment(FriendFragment.class, _bundle);
				}catch(NumberFormatException e){
					Logger2.error(ThemeDetailFragment.class.getSimpleName(), "error when try to jump to url:" + url + "\n, error:" + e.getMessage());
					Toast.makeText(mContext, getResString("ThemeDetailFragment_8"), Toast.LENGTH_SHORT).show();
				}
				return true;
			} else if(url.contains("type=nextpage")){
				//加载下一页
				PageLoadTask currentPageTask = new PageLoadTask(currentPage+1) {

					@Override
					void onPageReady() {
					}
				};
				currentPageTask.execute();
				return true;
			} else if(url.contains("http://imageurl=")){
				int indexOf = url.indexOf('=');
	            String imgPath = url.substring(indexOf + 1);
	            if(imgPath.startsWith("http//")){
	            	imgPath = imgPath.replaceFirst("http//", "http://");
	            }
	            Bundle bundle = ImagePreviewFragment.createArguments(ImagePreviewFragment.Mode.REMOTE);
	            bundle.putString("BITMAP_PATH", imgPath);
	            switchFragment(ImagePreviewFragment.class, bundle);
				return true;
			}else if(url.contains("http://")){
				// Any other http link opens outside the app through ACTION_VIEW.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		};
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.INVISIBLE);
			// The next-page button is shown while currentPage is below the thread's page count;
			// for example, page 2 of 3 shows it and page 3 of 3 hides it.
			runJs(themeDetail != null && currentPage < themeDetail.getPageCount() ? "javascript:" + "nextBtnShow();" : "javascript:" + "nextBtnHide();"); //显示/隐藏下一页
			if (replyScrollPending) {
				handler.post(new Runnable() {
					public void run() {
						// This polls on the UI thread every 200 ms until the WebView has laid out
						// content, and stops once the fragment is detached. It then queues the same
						// scroll message that ReplyTask sends.
						if (getActivity() == null) {
							return;
						}
						if (webView.getContentHeight() == 0) {
							handler.postDelayed(this, 200);
							return;
						}
						handler.sendEmptyMessageDelayed(100, 500);
					}
				});
			}
		}
	}

	/**
	 * Set by ReplyTask after appending a reply and cleared when the handler scrolls for message
	 * 100.
	 */
	private boolean replyScrollPending = false;

	/**
	 * Escapes the HTML for a single-quoted JavaScript string. Backslashes are doubled first, so
	 * the backslashes added before quotes are not doubled again; line breaks are dropped. The
	 * second argument is true on the last page, for example page 3 of 3.
	 */
	private void appendReplyScript(int page, int totalPages, String html) {
		html = html.replace("\\", "\\\\").replace("\r", "").replace("\n", "").replace("\b", "").replace("'", "\\'");
		runJs("javascript:fullReplayAdd('"+html+"',"+(page >= totalPages)+")");
	}
	/**
	 * Runs scrollTask on its own background thread.
	 */
	private Timer timer = new Timer();
	private boolean goBackScheduled = false;
	/** scrollTask may be scheduled only once, so later requests are ignored. */
	private void scheduleGoBack() {
		// A Java TimerTask cannot be scheduled twice (a second schedule throws
		// IllegalStateException), so this flag turns repeated requests into no-ops.
		if (!goBackScheduled) {
			goBackScheduled = true;
			timer.schedule(scrollTask, 500);
		}
	}
	/**
	 * Runs on the timer thread after 500 ms and posts goBack to the handler so that navigation
	 * happens on the handler's thread.
	 */
	private TimerTask scrollTask = new TimerTask() {

		@Override
		public void run() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					goBack();
				}
			});
		}
	};

	/**
	 * Message 100 scrolls the WebView to its bottom and clears replyScrollPending; other messages
	 * are ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 100) {
				webView.pageDown(true);
                replyScrollPending = false;
			}
			return false;
		}
	});



	@SuppressLint("NewApi")
	private void runJs(String js){
		// Before KitKat, JavaScript runs through a javascript: URL load; from KitKat on,
		// evaluateJavascript runs it with no result callback.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			webView.loadUrl(js);
		}else{
			webView.evaluateJavascript(js, null);
		}
	}
	/**更新已选图片数量*/
	private void updateReplyCount(){
		// Shows the number of selected photos, or hides the badge when there are none.
		if(photos.size() > 0){
			photoCountView.setVisibility(View.VISIBLE);
			photoCountView.setText(photos.size() + "");
		}else{
			photoCountView.setVisibility(View.INVISIBLE);
		}
	}
	/**选择图片后动态变化布局参数
	 * @param changeLayout*/
	private void updateLayout(boolean changeLayout) {
		updateReplyCount();
		photoSelectView.refreshLayout(changeLayout);
	}
	/** 刷新回复区域*/
	final void refreshReplyState() {
		// Selecting the photo area hides the keyboard before the picker is laid out against the
		// toggle.
		if(cameraView.isSelected()){
			hiddenInputKeyboard();
		}
		photoSelectView.resetLayout(cameraView);
		updateReplyCount();
	}
	/** 显示帖子页面，非第一页时追加回复 */
	private void showPage(ThemeDetail theme) {
		// Page 1 rebuilds the whole page. Later pages render only the response's posts, starting
		// at the index where they sit in the accumulated list; for example, 20 accumulated posts
		// with 10 new ones start at 10, so their links index correctly.
		if (currentPage == 1) {
			loadPageHtml(theme);
		} else {
			int pageIndex = currentPage;
			List<Post> allReplies = themeDetail.getPostList();
			int start = allReplies.size() - theme.getPostList().size();
			String html = ThemeRenderer.renderComments(theme.getPostList(), start);
			appendReplyScript(pageIndex, totalPages, html);
		}
	}
	/**根据页数显示页面*/
	private void loadPageHtml(ThemeDetail theme) {
		// Loads the rendered topic HTML with no base URL; the title is set from section only when
		// the HTML is non-empty.
		if (currentPage == 1) {
			String html = null;
			/** 帖子信息和第一页回复html添加到webview*/
			html = ThemeRenderer.renderTopic(theme);
			if (!TextUtils.isEmpty(html)) {
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                titleView.setText(section.getName());
			}
		}
	}
	protected final void toggleMorePanel() {
		// Shows the panel sliding in from the upper right and hides it by sliding back out, each
		// over 300 ms; the frame's visibility switches at once.
		TranslateAnimation animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animShow.setDuration(300);
        TranslateAnimation animGone = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animGone.setDuration(300);
        if (moreFrame.getVisibility() == View.GONE || moreFrame.getVisibility() == View.INVISIBLE) {
            moreFrame.setVisibility(View.VISIBLE);
            moreLinear.startAnimation(animShow);
        } else {
        	 moreFrame.setVisibility(View.GONE);
             moreLinear.startAnimation(animGone);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the picker, then refreshes the count and changes the layout for the
		// new photos.
		mPhotoSelector.onActivityResult(requestCode, data);
		updateLayout(true);
	}
	@Override
	public void onBackPressed() {
		// An open menu panel is closed first and the back press goes no further.
		if(moreFrame.getVisibility() == View.VISIBLE){
			moreFrame.setVisibility(View.GONE);
			return;
		}

		// With the photo area selected, a list of one photo still counts as empty; with it
		// unselected, only an empty list does. A null list counts as empty.
		boolean isEmpty = photos == null ? true : !cameraView.isSelected() ? photos.isEmpty() : photos.size() <= 1;
		boolean isReplyEmpty = TextUtils.isEmpty(replyEdit.getText().toString());
		if(isEmpty && isReplyEmpty){
			goBack();
		}else{
			// Any draft text or photos lead to a confirmation dialog instead of leaving.
			showConfirmDialog(getResString("ThemeDetailFragment_20"));
		}
	}

	 /**
	  * Shows JavaScript alerts from the thread page as native dialogs.
	  */
	 private final class JsDialogClient extends WebChromeClient{
         @Override
         public boolean onJsAlert(WebView view, String url, String message,
                 final JsResult result) {
           AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
           builder
           .setTitle(getResString("ThemeDetailFragment_9"))
           .setMessage(message)
           .setPositiveButton(getResString("ThemeDetailFragment_10"), null);
           final AlertDialog confirmDialog = builder.create();
           confirmDialog.show();
           // The alert is confirmed right away, so the page's script continues without waiting for
           // the dialog to close.
           result.confirm();
           return true;
         }
         @Override
         public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        	 new AlertDialog.Builder(mContext)
                     .setTitle(getResString("ThemeDetailFragment_9"))
                     .setMessage(message)
                     .setPositiveButton(getResString("ThemeDetailFragment_10"), new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                        	 result.confirm();
                         }
                     });
            return super.onJsConfirm(view, url, message, result);
          }
         @Override
         public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        	 return super.onJsPrompt(view, url, message, defaultValue, result);
         }
	}
}
