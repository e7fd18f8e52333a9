/*
 * Draws avatars from a comma-separated URL list as circles. One URL fills the view with a single
 * circle over an avatar background. Two or more are drawn as up to four smaller circles over a
 * group background. setUrl builds one UrlData per URL and calls loadImage, which takes a cached
 * bitmap, starts a download, or joins a download already in flight. The static URL set and waiter
 * map are shared by every instance, so a URL is only fetched once at a time. On success the bitmap
 * is cached and pushed to the requester and to all waiters, and onEnd clears the URL from both
 * structures.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdavan.sdk.cache.CacheManager;
import com.evdavan.sdk.bean.CacheEntry;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomAsyncImageView extends ImageView {
    /**
     * Cells beyond this count are never drawn.
     */
    private static final int MAX_PHOTOS = 4;
    private static final Paint PAINT = new Paint();
    /**
     * URLs with a download in flight, shared across views. Added in loadImage and removed in the
     * download's onEnd.
     */
    private static Set<String> mUrlFilter = new HashSet<>(20);
    /**
     * Entries that asked for a URL while its download was already in flight; they are updated
     * when that download succeeds.
     */
    private static Map<String, List<UrlData>> mUrlWaiters = new HashMap<>();
    /**
     * Drawn in multi-image mode for any cell whose bitmap is missing or recycled.
     */
    private Bitmap mDefaultBitmap;
    private boolean isLoadImageEnable;
    private Context mContext;
    private Matrix mMatrix = new Matrix();
    /**
     * The bitmap the cached shader was built from, so the shader is rebuilt only when a different
     * bitmap is drawn.
     */
    private Bitmap mRawBitmap;
    private BitmapShader mShader;
    private List<UrlData> mUrlDataList = new ArrayList<>();
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle edges.
     */
    private Paint mPaintBitmap = new Paint(1);
    private String mTotalUrl;

    /**
     * Holds one URL, its processed bitmap once available, and the cell it is drawn into, in view
     * coordinates.
     */
    private class UrlData {
        Bitmap mBitmap;
        Rect mRect;
        String mUrl;

        private UrlData(String url) {
            mUrl = url;
            mRect = new Rect();
        }

        /**
         * Takes a size rather than corners and converts it to right and bottom edges.
         */
        public void setRect(int left, int top, int width, int height) {
            mRect.set(left, top, left + width, top + height);
        }

        /**
         * Because this is an inner class, a waiter registered by another view updates and
         * invalidates its own view, not the view that ran the download.
         */
        private void update(Bitmap bitmap) {
            updateImageView(this, bitmap);
        }
    }

    private void downloadImage(final UrlData data) {
        Request request = new Request();
        request.setExecutor(new RequestManager.NetworkExecutor() {
            @Override
            public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                return new ApiClient(mContext).downloadFile(data.mUrl);
            }
        });
        request.setCallback(new RequestManager.EmptyResponseCallback() {
            @Override
            public void onSuccess(StandardBaseResult result) {
                super.onSuccess(result);
                // Empty or undecodable bytes leave the entry without a bitmap. onEnd still clears
                // the URL, so a later loadImage can try again.
                byte[] bytes = (byte[]) result.getResult();
                if (bytes != null && bytes.length != 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        CacheEntry cacheEntry = new CacheEntry();
                        cacheEntry.setBitmap(bitmap);
                        cacheEntry.setTimestamp(System.currentTimeMillis());
                        // Stored in the HEAD cache under the URL, so later loadImage calls for
                        // this URL take the synchronous cache path.
                        CacheManager.getInstance(mContext).forType(CacheManager.CacheType.HEAD).put("head", data.mUrl, cacheEntry);
                        updateImageView(data, bitmap);
                        // Waiters may belong to any instance that asked for the same URL during
                        // this download.
                        List<UrlData> waiters = mUrlWaiters.get(data.mUrl);
                        if (waiters != null) {
                            for (UrlData waiter : waiters) {
                                waiter.update(bitmap);
                            }
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Clearing here lets a new download start next time and drops waiters that were
                // not served.
                mUrlFilter.remove(data.mUrl);
                mUrlWaiters.remove(data.mUrl);
            }
        });
        RequestManager.getInstance().request(mContext, request, true);
    }

    /**
     * Returns a BitmapDrawable's own bitmap, or paints a ColorDrawable's color into a new bitmap
     * the size of its bounds. Any other drawable yields null.
     */
    private Bitmap getBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof ColorDrawable) {
            Rect rect = drawable.getBounds();
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            int color = colorDrawable.getColor();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        }
        return bitmap;
    }

    private void init() {
        // The fallback avatar is looked up by resource name, not by a compiled R id.
        mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), ResourceHelper.getDrawableId(mContext, "lib_account_avatar_small"));
    }

    /**
     * Empty URLs are skipped and keep a null bitmap. A cache hit is processed immediately. On a
     * miss, nothing happens unless loading is enabled; then the entry either starts the download
     * or is queued as a waiter on the one in flight.
     */
    private void loadImage(UrlData urlData) {
        if (!TextUtils.isEmpty(urlData.mUrl)) {
            CacheEntry cacheEntry = CacheManager.getInstance(mContext).forType(CacheManager.CacheType.HEAD).get("head", urlData.mUrl);
            if (cacheEntry != null) {
                urlData.mBitmap = BitmapUtil.processBitmap(mContext, cacheEntry.getBitmap());
            } else if (isLoadImageEnable && !TextHelper.isEmptyOrNull(urlData.mUrl) && !mUrlFilter.contains(urlData.mUrl)) {
                mUrlFilter.add(urlData.mUrl);
                downloadImage(urlData);
            } else if (isLoadImageEnable && mUrlFilter.contains(urlData.mUrl)) {
                List<UrlData> waiters = mUrlWaiters.get(urlData.mUrl);
                if (waiters == null) {
                    waiters = new ArrayList<>();
                    mUrlWaiters.put(urlData.mUrl, waiters);
                }
                waiters.add(urlData);
            }
        }
    }

    /**
     * With one entry the whole rect is used. Otherwise a 10 px margin and a 4 px gap give cells of
     * (w-24)/2. Example, 100x100: half = 50, cell = 38. Four images sit at (10,10), (52,10),
     * (10,52) and (52,52). Two images share one row at top 10+19 = 29. Three images put one cell
     * centred at left 31 on top and two on the bottom row at 10 and 52.
     */
    private void setUrlDataRect(Rect rect) {
        int width = rect.width();
        int height = rect.height();
        int left = rect.left;
        int top = rect.top;
        if (mUrlDataList.size() == 1) {
            mUrlDataList.get(0).setRect(left, top, width, height);
            return;
        }
        // The halves are taken before the margins are removed, so the second column starts at half
        // + 2, which equals margin + cell + gap.
        int cellHalfWidth = width >> 1;
        int cellHalfHeight = height >> 1;
        width -= 20;
        height -= 20;
        int cellWidth = (width - 4) >> 1;
        int cellHeight = (height - 4) >> 1;
        int padding;
        int topTmp;
        if (mUrlDataList.size() == 2) {
            mUrlDataList.get(0).setRect(left + 10, (top + 10) + (cellHeight >> 1), cellWidth, cellHeight);
            mUrlDataList.get(1).setRect(left + cellHalfWidth + 2, (top + 10) + (cellHeight >> 1), cellWidth, cellHeight);
        } else if (mUrlDataList.size() == 3) {
            padding = cellWidth >> 1;
            mUrlDataList.get(0).setRect((left + cellHalfWidth) - padding, top + 10, cellWidth, cellHeight);
            topTmp = top + cellHalfHeight;
            mUrlDataList.get(1).setRect(left + 10, topTmp + 2, cellWidth, cellHeight);
            // The padding terms cancel, so the third cell lines up with the second column, at left
            // + half + 2.
            mUrlDataList.get(2).setRect((((left + cellHalfWidth) + 2) - padding) + padding, topTmp + 2, cellWidth, cellHeight);
        } else if (mUrlDataList.size() >= MAX_PHOTOS) {
            mUrlDataList.get(0).setRect(left + 10, top + 10, cellWidth, cellHeight);
            mUrlDataList.get(1).setRect((left + cellHalfWidth) + 2, top + 10, cellWidth, cellHeight);
            mUrlDataList.get(2).setRect(left + 10, (top + cellHalfHeight) + 2, cellWidth, cellHeight);
            mUrlDataList.get(3).setRect((left + cellHalfWidth) + 2, (top + cellHalfHeight) + 2, cellWidth, cellHeight);
        }
    }

    /**
     * The bitmap is scaled to a square of the view's smaller side (stretching non-square images)
     * and drawn as a circle at the canvas origin. In multi-image mode the caller has already
     * translated and scaled the canvas, so the circle lands in the cell.
     */
    private void toCircle(Canvas canvas, Bitmap rawBitmap) {
        if (rawBitmap != null) {
            float size = (float) Math.min(getWidth(), getHeight());
            // The shader is rebuilt only for a new bitmap; the scale matrix is refreshed every
            // call because the view size can change.
            if (mShader == null || !rawBitmap.equals(mRawBitmap)) {
                mRawBitmap = rawBitmap;
                mShader = new BitmapShader(mRawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if (mShader != null) {
                mMatrix.setScale(size / ((float) rawBitmap.getWidth()), size / ((float) rawBitmap.getHeight()));
                mShader.setLocalMatrix(mMatrix);
            }
            mPaintBitmap.setShader(mShader);
            float radius = size / 2.0f;
            canvas.drawCircle(radius, radius, radius, mPaintBitmap);
        }
    }

    private void updateImageView(UrlData data, Bitmap bitmap) {
        // postInvalidate can be called from any thread, so this works from the download callback
        // as well as the UI thread.
        data.mBitmap = BitmapUtil.processBitmap(mContext, bitmap);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cell rects are recomputed on every draw from the measured size, offset by the padding.
        setUrlDataRect(new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + getMeasuredWidth(), getPaddingTop() + getMeasuredHeight()));
        if (mUrlDataList.size() == 0) {
            setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_account_avatar_small"));
            setImageBitmap(null);
            return;
        } else if (mUrlDataList.size() == 1) {
            setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_account_avatar_small"));
            Bitmap bitmap = mUrlDataList.get(0).mBitmap;
            toCircle(canvas, bitmap);
            return;
        } else {
            setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_background_groupchat_head"));
            setImageBitmap(null);
            // Only the first four entries have rects set by setUrlDataRect, which matches this
            // cap.
            int maxLoop = mUrlDataList.size() > MAX_PHOTOS ? MAX_PHOTOS : mUrlDataList.size();
            int i = 0;
            while (i < maxLoop) {
                UrlData urlData = mUrlDataList.get(i);
                canvas.save();
                canvas.translate(urlData.mRect.left, urlData.mRect.top);
                // Scales the full-view circle down to the cell. Example: a 38 px cell in a 100 px
                // view gives 0.38.
                float cellScale = Math.min(urlData.mRect.width(), urlData.mRect.height()) / (float) Math.min(getWidth(), getHeight());
                canvas.scale(cellScale, cellScale);
                toCircle(canvas, urlData.mBitmap != null && !urlData.mBitmap.isRecycled() ? urlData.mBitmap : mDefaultBitmap);
                canvas.restore();
                i++;
            }
        }
    }

    public CustomAsyncImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Replaces the entries and starts loading each one immediately. A null string leaves the list
     * empty, so onDraw shows only the default background.
     */
    public void setUrl(String urls, boolean isLoadImageEnable) {
        mUrlDataList.clear();
        mTotalUrl = urls;
        this.isLoadImageEnable = isLoadImageEnable;
        if (mTotalUrl != null) {
            for (String url : mTotalUrl.split(",")) {
                UrlData urlData = new UrlData(url);
                mUrlDataList.add(urlData);
                loadImage(urlData);
            }
        }
        invalidate();
    }
}
