/*
 * Searches forum threads by keyword and shows paged results in a pull-to-refresh list. The
 * keyboard search action and the search button both check the network, take page 1 and start
 * SearchTask. Each task fetches one page and either replaces or extends the shared themes list.
 * The first result creates the adapter and wires item clicks, refresh and load-more, and later
 * results only update it. The fragment's keyword and pageIndex hold the last query and the last
 * page that returned items.
 */
package com.evdavan.sdk.ui.theme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeListResponse;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseForumTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.List;

public class SearchThemeFragment extends BaseFragment {

  @ViewId(name = "lib_goback", type = "id") private TextView backView;
  @ViewId(name = "lib_search_key", type = "id") EditTextWithClearButton searchKeyEdit;
  @ViewId(name = "lib_search_button", type = "id") private Button searchButton;
  @ViewId(name = "lib_search_result_list", type = "id") private RefreshListView resultList;

  /**
   * The last page that returned items; load-more requests pageIndex + 1.
   */
  int pageIndex;
  private ThemeListAdapter resultAdapter;
  String keyword;
  private boolean hasMore;
  List<Theme> themes = new ArrayList<Theme>();

  @Override
  protected void onInitData() {
    pageIndex = 1;
  }

  @Override
  protected void onInitTitle(boolean isLandscape) {
    super.onInitTitle(true);
    mTitleLayout.setTitle(getResString("lib_search"));
  }

  @Override
  protected View onInitView(View layoutView) {
    layoutView =
        mActivity.getLayoutInflater().inflate(
            getResId("lib_fragment_theme_search_list", "layout"), null);
    ViewInjector.injectViews(this, layoutView);

    searchKeyEdit.updateClearDrawable(getResDrawableId("lib_clear_search_edit"));
    searchKeyEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    // Returns true for every action, so the editor consumes even non-search actions. When offline
    // it does nothing and shows no message.
    searchKeyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH
            && (NetworkUtil2.getInstance(mContext)).isNetworkAvailable()) {
          String text = searchKeyEdit.getText().toString().trim();

          if (!TextUtils.isEmpty(text)) {
            keyword = text;
            pageIndex = 1;
            new SearchTask(keyword, pageIndex, true).execute();
          } else {
            WelcomeToast.showToast(mContext, getResString("SearchThemeFragment_1"));
          }
        }

        return true;
      }
    });
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if ((NetworkUtil2.getInstance(mContext)).isNetworkAvailable()) {
          String text = searchKeyEdit.getText().toString().trim();

          if (!TextUtils.isEmpty(text)) {
            keyword = text;
            pageIndex = 1;
            new SearchTask(keyword, pageIndex, true).execute();
          } else {
            WelcomeToast.showToast(mContext, getResString("SearchThemeFragment_1"));
          }
        }
      }
    });

    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    return layoutView;
  }

  @Override
  protected void onInitViewData() {

    searchKeyEdit.setHint(getResString("lib_search_key_hint"));
    searchButton.setText(getResString("lib_search"));
  }

  /**
   * Keeps its own keyword and page, so a new search typed while it runs does not change its
   * request.
   */
  private final class SearchTask extends BaseForumTask {

    private String keyword;
    private int pageIndex = 1;
    private boolean isRefresh;

    public SearchTask(String keyword, int pageIndex, boolean isRefresh) {
      super(mContext, getResString("SearchThemeFragment_2"));
      this.keyword = keyword;
      this.pageIndex = pageIndex;
      this.isRefresh = isRefresh;
    }

    /**
     * An offline cancel must still stop the list's spinner, or the list would stay in its loading
     * state.
     */
    @Override
    protected boolean cancelIfOffline() {
      if (super.cancelIfOffline()) {
        finishLoading();
        return true;
      }
      return false;
    }

    @Override
    protected void onUserCancel() {
      finishLoading();
    }

    /**
     * Stops the pull-down spinner for a refresh and the footer spinner for load-more.
     */
    private void finishLoading() {
      if (isRefresh) {
        resultList.onRefreshComplete();
      } else {
        resultList.onGetMoreComplete();
      }
    }

    @Override
    protected Object doInBackground(Object[] params) {
      ApiClient client = new ApiClient(mContext);
      return client.searchThreads(keyword, pageIndex);
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResult((ApiResult) result);
    }

    /**
     * A refresh clears the list first. An empty page leaves pageIndex unchanged, so the next
     * load-more asks for the same page again. hasMore compares the server total with the loaded
     * count: with a total of 45 and 40 loaded, it is true.
     */
    @Override
    protected void onSuccess(ApiResult result) {

      if (isRefresh) {
        themes.clear();
      }
      ThemeListResponse ds = (ThemeListResponse) result.getData();
      if (ds != null) {
        List<Theme> s = ds.getThemes();
        if (s != null && !s.isEmpty()) {
          if (themes == null) {
            themes = s;
          } else {
            themes.addAll(s);
          }
          SearchThemeFragment.this.pageIndex = this.pageIndex;
        } else {
          if (isRefresh) {
            WelcomeToast.showToast(mContext, getResString("SearchThemeFragment_4"));
          } else {
            WelcomeToast.showToast(mContext, getResString("SearchThemeFragment_no_more"));
          }
        }
        hasMore = ds.getTotal() > themes.size();
      }
    }

    /**
     * Hides the keyboard after each search. The adapter and listeners are created only on the
     * first result; after that the items are replaced, and the adapter is set again on refresh.
     * The spinner is stopped last.
     */
    @Override
    protected void handleResult(ApiResult result) {
      super.handleResult(result);

      mInputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);

      if (resultAdapter == null) {
        resultAdapter = new ThemeListAdapter(mContext, themes);
        resultList.setAdapter(resultAdapter);
        resultList.setHasMore(hasMore);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // List positions are one ahead of the themes index, so position 1 opens themes[0].
            bundle.putParcelable("theme", themes.get(position - 1));
            switchFragment(ThemeDetailFragment.class, bundle);
          }
        });
        resultList.setOnRefreshListener(new RefreshListView.RefreshListener() {

          @Override
          public void more() {
            new SearchTask(SearchThemeFragment.this.keyword, SearchThemeFragment.this.pageIndex + 1,
                false).execute();
          }

          @Override
          public void onRefresh() {
            SearchThemeFragment.this.pageIndex = 1;
            new SearchTask(SearchThemeFragment.this.keyword, SearchThemeFragment.this.pageIndex,
                true).execute();
          }
        });
      } else {
        resultList.setHasMore(hasMore);
        resultAdapter.setItems(themes);
        if (isRefresh) {
          resultList.setAdapter(resultAdapter);
        }
      }

      finishLoading();
    }

  }

}
