/*
 * Clips an image view to a rounded rectangle. It stacks two offscreen layers: the outer one holds
 * an opaque white rounded-rect mask. The inner one renders the normal image with SRC_IN
 * compositing, so only pixels over the mask survive when the layers are restored. The mask
 * rectangle is refreshed on every layout.
 */
package com.tortatix.pwrd.game.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundImageView extends AppCompatImageView{
    private final RectF bounds = new RectF();
    /**
     * Starts at 100 and is multiplied by screen density once during construction. A value passed
     * to setRadius is used as given, with no density scaling.
     */
    private float radius = 100;
    private final Paint imagePaint = new Paint();
    private final Paint maskPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);

        // On a density-3 screen the default radius becomes 300 px.
        final float density = getResources().getDisplayMetrics().density;
        radius *= density;
    }
    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
        // SRC_IN keeps the image only where the mask below it is opaque, which clips it to the
        // rounded corners.
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The two restores must match the two saveLayer calls. The first composites the image onto
        // the mask, and the second composites the result onto the real canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are in the view's own coordinates, so they always start at 0,0 and span the
        // current width and height.
        final int boundsLeft = 0;
        final int boundsTop = 0;
        final int boundsRight = boundsLeft + getWidth();
        final int boundsBottom = boundsTop + getHeight();
        bounds.set(boundsLeft, boundsTop, boundsRight, boundsBottom);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
