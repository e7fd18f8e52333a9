/*
 * Shows a photo-picking panel with a camera button, an album button and a CustomHorizontalView
 * strip of chosen photos, or a tip when there are none. Each constructor inflates the layout and
 * injects the annotated views. setAdapter hands the adapter to the strip, and update toggles the
 * strip against the tip by item count. setPhotoSelectListener must be called to give the buttons
 * text and handlers. resetLayout shows or hides the panel from another view's selected state.
 */
package com.evdavan.sdk.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.theme.PhotoPicker;
import com.evdavan.sdk.util.ViewInjector;

public class CustomPhotoSelectView extends LinearLayout {
    private BaseAdapter mAdapter;
    private Context mContext;
    /**
     * Cast to TextView in setPhotoSelectListener, so the layout must use a TextView for this id.
     */
    @ViewId(name = "phone_total_num_tips", type = "id")
    private View mDefaultTipsView;
    @ViewId(name = "image_content", type = "id")
    private CustomHorizontalView mPhotoContentView;
    @ViewId(name = "select_album", type = "id")
    private TextView mSelectAlbumView;
    @ViewId(name = "take_picture", type = "id")
    private TextView mTakePictureView;

    public CustomPhotoSelectView(Context context) {
        super(context);
        initProperty(context);
        initView();
    }

    public CustomPhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperty(context);
        initView();
    }

    /**
     * The three-argument LinearLayout constructor requires API 11.
     */
    @TargetApi(11)
    public CustomPhotoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperty(context);
        initView();
    }

    private void hiddenLayout() {
        setVisibility(View.GONE);
    }

    private void initProperty(Context context) {
        mContext = context;
    }

    private void initView() {
        // Inflates into this layout and fills the @ViewId fields. These fields are null until this
        // runs, so it must come before any other method.
        ViewInjector.injectViews(this, ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(ResourceHelper.getResourceId(mContext, "lib_custom_photo_select_view", "layout"), this, true));
    }

    /**
     * Showing always runs update without smooth scrolling.
     */
    private void showLayout() {
        setVisibility(View.VISIBLE);
        update(false);
    }

    /**
     * Does nothing without an adapter. With items, the strip is shown and refreshed; with none,
     * the strip is hidden and the tip shown.
     */
    private void update(boolean needSmoothScroll) {
        if (mAdapter != null) {
            if (mAdapter.getCount() > 0) {
                mPhotoContentView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the strip's space so the panel height does not
                // jump.
                mDefaultTipsView.setVisibility(View.INVISIBLE);
                mPhotoContentView.refreshLayout(needSmoothScroll);
                return;
            }
            // INVISIBLE rather than GONE keeps the strip's space while the tip is displayed.
            mPhotoContentView.setVisibility(View.INVISIBLE);
            mDefaultTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the strip directly, without the item-count check that update performs.
        mPhotoContentView.refreshLayout(false);
    }

    /**
     * Public entry point; passes the scroll choice through to update and the strip.
     */
    public void refreshLayout(boolean needSmoothScroll) {
        update(needSmoothScroll);
    }

    public void resetLayout(View v) {
        if (v.isSelected()) {
            showLayout();
        } else {
            hiddenLayout();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mPhotoContentView.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mPhotoContentView.setOnItemClickListener(listener);
    }

    /**
     * Sets all three labels and wires both buttons to the picker. The picker is captured by the
     * click handlers until this is called again.
     */
    public void setPhotoSelectListener(final PhotoPicker photoSelector) {
        mTakePictureView.setText(ResourceHelper.getStringText(mContext, "lib_select_photo_from_takepicture"));
        mSelectAlbumView.setText(ResourceHelper.getStringText(mContext, "lib_select_from_album"));
        ((TextView) mDefaultTipsView).setText(ResourceHelper.getStringText(mContext, "lib_photo_total_num_tips"));
        mTakePictureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is opened only when the permission is granted; a denial does nothing.
                ResourceHelper.requestCameraPermission(mContext, new ResourceHelper.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted) {
                            photoSelector.selectSource(PhotoPicker.PhotoSourceType.CAMERA);
                        }
                    }
                });
            }
        });
        mSelectAlbumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSelector.selectSource(PhotoPicker.PhotoSourceType.ALBUM);
            }
        });
    }
}
