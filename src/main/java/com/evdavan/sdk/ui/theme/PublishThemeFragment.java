/*
 * Composes and publishes a new forum thread from a title, content, optional photos and an optional
 * category. onInitData builds the photo picker and adapters, and onInitRequest starts
 * LoadCategoriesTask, which fills categoryNames and sets up the category popup. The title bar's
 * right button checks the text and starts PublishTask, which uploads photos one at a time and then
 * creates the thread, with a category id if the forum has categories. The picker's photos list is
 * shared by the gallery adapter, the delete listener, back handling and PublishTask. Text and
 * picture-section state are saved before a configuration change and put back afterward.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.CardInfo;
import com.evdavan.sdk.bean.CategoryResponse;
import com.evdavan.sdk.bean.PhotoItem;
import com.evdavan.sdk.bean.TextLimits;
import com.evdavan.sdk.bean.ThemeCategory;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.ForumManager;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseForumTask;
import com.evdavan.sdk.ui.view.CustomPhotoSelectView;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PublishThemeFragment extends BaseFragment {

  @ViewId(name = "lib_function", type = "id") private View functionView;
  @ViewId(name = "lib_add_picture", type = "id") View addPictureView;
  @ViewId(name = "lib_theme_title_edit", type = "id") private EditText titleEdit;
  @ViewId(name = "photo_num_tips", type = "id") private TextView photoNumTips;

  @ViewId(name = "lib_content_edit", type = "id") private EditText contentEdit;
  @ViewId(name = "lib_image_content", type = "id") private CustomPhotoSelectView photoSelectView;
  List<ThemeCategory> categories;
  private String[] categoryNames;
  private int forumId;
  private GalleryAdapter photoAdapter;
  ThemeCategory selectedCategory;
  private CategoryAdapter categoryAdapter;
  ArrayList<PhotoItem> photos;
  private TextLimits themeLimits;
  private PublishTask publishTask;
  private String savedTitle;
  private String savedContent;
  private boolean savedPictureSelected;
  /**
   * Attached to both edits, so a change in either one re-checks both; the publish button is
   * enabled only while the trimmed title and the trimmed content are both non-empty.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
      String title = (titleEdit.getText().toString().trim());
      String content = (contentEdit.getText().toString().trim());

      boolean enable = !(TextHelper.isEmptyOrNull(title) || TextHelper.isEmptyOrNull(content));
      mTitleLayout.setRightTextViewEnable(enable);

    }
  };

  /**
   * INVISIBLE rather than GONE keeps the badge's space in the layout; with 3 photos the badge
   * shows "3".
   */
  private void updatePhotoNumTips() {
    if (photos.size() > 0) {
      photoNumTips.setVisibility(View.VISIBLE);
      photoNumTips.setText(photos.size() + "");
    } else {
      photoNumTips.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Called with true after photos are picked, so the strip scrolls to the newest one, and with
   * false after a delete.
   */
  private void refresh(boolean scrollToEnd) {
    updatePhotoNumTips();
    photoSelectView.refreshLayout(scrollToEnd);
  }

  /**
   * Length is counted in GBK bytes, not characters, and GBK uses two bytes for a CJK character:
   * with a minimum of 10, four such characters give 8 bytes and fail. If GBK is unavailable, the
   * exception is logged and the content is accepted.
   */
  private boolean isValidContent(String content) {
    try {
      int length = content.getBytes("GBK").length;
      if (length < themeLimits.getMinLength()) {
        WelcomeToast.showToast(mContext, String.format(getResString("PublishNewThemeFragment_3"),
            themeLimits.getMinLength()));
        return false;
      } else if (length > themeLimits.getMaxLength()) {
        WelcomeToast.showToast(mContext, String.format(getResString("PublishNewThemeFragment_4"),
            themeLimits.getMaxLength()));
        return false;
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return true;
  }

  /**
   * The keyboard is hidden before the layout is reset when the section opens. The title bar is
   * hidden while the section is open and shown again when it closes.
   */
  final void updatePictureSection() {
    if (addPictureView.isSelected()) {
      hiddenInputKeyboard();
    }
    photoSelectView.resetLayout(addPictureView);
    updatePhotoNumTips();
    if (addPictureView.isSelected()) {
      hideTitleLayout();
    } else {
      showTitleLayout();
    }
  }

  private void hideTitleLayout() {
    mTitleLayout.setVisibility(View.GONE);
  }

  private void showTitleLayout() {
    mTitleLayout.setVisibility(View.VISIBLE);
  }

  /**
   * The picker gets every result, whatever the request code, and the strip is then redrawn and
   * scrolled to its end.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mPhotoSelector.onActivityResult(requestCode, data);
    refresh(true);
  }

  /**
   * Asks for confirmation unless title and content are both empty and there are no photos. While
   * the section is open, a list of one entry still counts as empty; while it is closed, any entry
   * counts.
   */
  @Override
  public void onBackPressed() {
    boolean hasContent =
        !((TextUtils.isEmpty(titleEdit.getText().toString()) == true) && (TextUtils
            .isEmpty(contentEdit.getText().toString()) == true)
            && (addPictureView.isSelected() ? photos == null || photos.size() <= 1 :
            photos == null || photos.isEmpty()));

    if (hasContent) {
      showConfirmDialog(getResString("PublishNewThemeFragment_5"));
    } else {
      super.onBackPressed();
    }
  }

  /**
   * forumId stays 0 when no arguments were passed. photos is the picker's own list, so the adapter
   * and this fragment see the same items.
   */
  @Override
  protected void onInitData() {
    setIsSameLayoutBetweenLandAndPort(false);

    if (getArguments() != null) {
      forumId = getArguments().getInt("fid");
    }

    mHiddenSectionPopUp = new HiddenPopUp(mContext);
    mPhotoSelector = new PhotoPicker(mContext);
    photos = mPhotoSelector.getPhotos();
    photoAdapter = new GalleryAdapter(mContext, photos);
    categoryAdapter = new CategoryAdapter();
  }

  @Override
  protected void onInitRequest() {
    (new LoadCategoriesTask()).execute();
  }

  @Override
  protected void onInitTitle(boolean isLandscape) {

    // Always passes true, whatever isLandscape is. The publish button starts disabled until
    // textWatcher enables it.
    super.onInitTitle(true);
    mTitleLayout.setTitle(getResString("PublishNewThemeFragment_1"));
    mTitleLayout.setRightTextViewDrawable(getResDrawableId("lib_button_red_background"));
    mTitleLayout.setRightTextViewSize(DensityUtil.dip2px(mContext, 55), DensityUtil.dip2px(mContext, 35));
    mTitleLayout.setRightText(getResString("lib_blank_publish"));
    mTitleLayout.setRightTextViewColor(Color.WHITE);
    mTitleLayout.setRightTextViewEnable(false);
    mTitleLayout.setRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty fields only show a toast. A new PublishTask starts only when none is running or
        // the last one was cancelled, and handleResult clears publishTask so a later tap can
        // publish again.
        final String title = (titleEdit.getText().toString().trim());
        final String content = (contentEdit.getText().toString().trim());

        boolean canPublish = false;

        if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(content))) {
          // Limits are built on the first valid tap and reused for later taps.
          if (themeLimits == null) {
            themeLimits = new TextLimits();
            themeLimits.initMaxLength();
            themeLimits.initMinLength();
          }
          canPublish = isValidContent(content);
        } else {
          WelcomeToast.showToast(mContext, getResString("PublishNewThemeFragment_2"));
        }

        if (canPublish && (publishTask == null || publishTask.isCancelled())) {
          publishTask = new PublishTask(title, content);
          publishTask.execute();
        }
      }
    });
  }

  @Override
  protected View onInitView(View layoutView) {
    // The passed layoutView is ignored, and the layout is inflated fresh before the annotated
    // fields are injected.
    layoutView =
        mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_publish_new_theme"), null);
    ViewInjector.injectViews(this, layoutView);

    functionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping this area closes an open picture section; when the section is closed it shows
        // the category popup, once the section's categories have loaded (none: no popup).
        if (addPictureView.isSelected()) {
          addPictureView.setSelected(!addPictureView.isSelected());
          updatePictureSection();
        } else if (categoryNames != null) {
          mHiddenSectionPopUp.showAndHide(functionView);
        }
      }
    });
    addPictureView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addPictureView.setSelected(!addPictureView.isSelected());
        updatePictureSection();
      }
    });

    // Removes the entry from the shared list and redraws without scrolling.
    photoAdapter.setOnDeleteListener(new GalleryAdapter.OnDeleteListener() {

      @Override
      public void onDelete(int position) {
        photos.remove(position);
        refresh(false);
      }
    });
    photoSelectView.setAdapter(photoAdapter);
    photoSelectView.setPhotoSelectListener(mPhotoSelector);

    // Opens a preview only for non-null entries, passing the file path under "BITMAP_PATH".
    photoSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (photos.get(position) != null) {
          Bundle bundle = new Bundle();
          bundle.putString("BITMAP_PATH", photos.get(position).getPath());
          switchFragment(ImagePreviewFragment.class, bundle);
        }
      }
    });

    titleEdit.addTextChangedListener(textWatcher);
    contentEdit.addTextChangedListener(textWatcher);

    return layoutView;
  }

  @Override
  protected void onInitViewData() {
    titleEdit.setHint(getResString("lib_input_theme_title"));
    contentEdit.setHint(getResString("lib_input_theme_content"));

    ((TextView) addPictureView).setText(getResString("lib_picture"));
  }

  /**
   * Text is set back only when non-empty. The section state is then reapplied through
   * updatePictureSection so the title bar and keyboard match it.
   */
  @Override
  protected void restoreDataFromLastConfiguration() {

    if (!TextUtils.isEmpty(savedTitle)) {
      titleEdit.setText(savedTitle);
    }

    if (!TextUtils.isEmpty(savedContent)) {
      contentEdit.setText(savedContent);
    }

    addPictureView.setSelected(savedPictureSelected);
    updatePictureSection();
  }

  /**
   * Empty text is stored as "", which restore skips.
   */
  @Override
  protected void saveDataBeforeConfigurationChanged() {
    String tempTitle = titleEdit.getText().toString();
    String tempContent = contentEdit.getText().toString();
    savedTitle = TextUtils.isEmpty(tempTitle) ? "" : tempTitle;

    if (!TextUtils.isEmpty(tempContent)) {
      savedContent = tempContent;
    } else {
      savedContent = "";
    }

    savedPictureSelected = addPictureView.isSelected();

  }

  /**
   * Reads categoryNames directly, so it has no rows until categories load. Each row keeps its
   * TextView as the view tag for reuse, and the row whose name equals the selected category's name
   * is shown as selected.
   */
  private final class CategoryAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return categoryNames == null || categoryNames.length == 0 ? 0 : categoryNames.length;
    }

    @Override
    public Object getItem(int position) {
      return categoryNames[position];
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView =
            (mActivity.getLayoutInflater().inflate(getResLayoutId("lib_item_theme_category"),
                null));
        TextView textView = (TextView) convertView.findViewById(getResViewId("lib_category_name"));
        convertView.setTag(textView);
      }

      TextView tv = (TextView) convertView.getTag();
      String name = categoryNames[position];
      tv.setText(String.valueOf(name));
      tv.setSelected(selectedCategory == null ? false : name != null && name.equals(selectedCategory.getName()));

      return convertView;
    }
  }

  private final class LoadCategoriesTask extends BaseForumTask {

    public LoadCategoriesTask() {
      super(mContext, "", false);
    }

    @Override
    protected Object doInBackground(Object[] params) {
      ApiClient apiClient = new ApiClient(mContext);

      return apiClient.getThreadTypes(forumId);
    }

    /**
     * When the forum has no categories, categoryNames stays null, the popup is never set up, and
     * tapping functionView does nothing. Choosing a row stores that category and closes the popup.
     */
    @Override
    protected void onSuccess(ApiResult result) {

      CategoryResponse cg = (CategoryResponse) result.getData();
      categories = cg.getCategories();

      if (categories == null || categories.size() == 0) {
        return;
      }
      final int size = categories.size();
      categoryNames = new String[size];
      for (int i = 0; i < size; i++) {
        ThemeCategory category = categories.get(i);
        categoryNames[i] = category.getName();
      }

      mHiddenSectionPopUp
          .setBackground(getResDrawableId("lib_select_account_pop_window_background"));
      mHiddenSectionPopUp.setListView(getResLayoutId("lib_listview_select_account"));
      mHiddenSectionPopUp.setAdapter(categoryAdapter);
      mHiddenSectionPopUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          selectedCategory = categories.get(position);
          mHiddenSectionPopUp.hidePopupWindow();
        }
      });
    }

  }

  private final class PublishTask extends BaseForumTask {

    private String title;
    private String content;

    public PublishTask(String title, String content) {
      super(mContext, getResString("PublishNewThemeFragment_6"));
      this.title = title;
      this.content = content;
    }

    protected Object doInBackground(final Object[] params) {
      return buildPublishCard();
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResult((ApiResult) result);
    }

    /**
     * Runs in the background. Only photos of type 0 are uploaded. A failed upload, or one
     * returning no id above 0, is skipped and the thread is still created: with three photos and a
     * failed second upload, fileIds holds two ids.
     */
    private ApiResult buildPublishCard() {

      ApiClient apiClient = new ApiClient(mContext);
      ArrayList<Integer> fileIds =
          new ArrayList<Integer>();
      if (photos != null && !photos.isEmpty()) {
        for (int i = 0; i < photos.size(); i++) {
          if (photos.get(i).getType() == 0) {

            ApiResult<CardInfo> imageResult =
                apiClient.uploadForumFile(photos.get(i).getPath());
            if (imageResult.getCode() == 0) {
              CardInfo fileInfo = imageResult.getData();
              if (fileInfo != null && fileInfo.getId() > 0) {
                fileIds.add(fileInfo.getId());
              }
            }
          }
        }
      }

      // When categories exist, the typed call is always used. If none was chosen, selectedCategory
      // is null, the exception is caught and the type id sent is 0.
      if (categories == null || categories.isEmpty()) {
        return apiClient.createThread(forumId, title, content, fileIds);
      } else {
        int fileTypeId = 0;
        try {
          fileTypeId = selectedCategory.getId();
        } catch (NullPointerException e) {
          // 空指针异常
        }

        return apiClient.createThreadWithType(forumId, fileTypeId, title, content, fileIds);
      }
    }

    /**
     * Clearing the field lets the button start a new task after any result.
     */
    @Override
    protected void handleResult(ApiResult result) {
      super.handleResult(result);
      publishTask = null;
    }

    /**
     * Sets the forum's JS-ready flag and leaves the screen.
     */
    @Override
    protected void onSuccess(ApiResult result) {
      WelcomeToast.showToast(mContext, getResString("lib_publish_card_success"));
      ForumManager.getInstance().setForumJsReady(true);
      goBack();
    }

    /**
     * Only code 101161 shows the server message and leaves. Other failures do nothing here, and
     * the user stays on the form.
     */
    @Override
    protected void onFailure(ApiResult result) {
      if (result.getCode() == 101161) {
        WelcomeToast.showToast(mContext, result.getMessage(mContext));
        goBack();
      }
    }

    @Override
    protected void showAccountError() {
      WelcomeToast.showToast(mContext, getResString("PublishNewThemeFragment_12"));
    }
  }

}
