/*
 * Draws a pattern clipped to a logo's shape on a view that is kept square. onDraw paints
 * overlayBitmap at the origin, then mainBitmap at (imageX, imageY) with DST_IN, so pattern pixels
 * stay only where the logo is opaque, and then the regular ImageView drawable on top. onTouch,
 * once registered as a touch listener, drags that offset, while setmainback and setOverlayBitmap
 * swap the two bitmaps.
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView implements View.OnTouchListener {

    private Bitmap mainBitmap;
    private Bitmap overlayBitmap;

    private Paint maskPaint;
    private float touchDownX = 0.0f;
    private float touchDownY = 0.0f;
    private float grabOffsetX;
    private float grabOffsetY;
    private float imageX = 0.0f;
    private float imageY = 0.0f;

    public SquareImageView(Context context) {
        super(context);
        initPaint();
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaint();
    }

    /**
     * Every constructor calls this. The hardware layer gives the view its own offscreen buffer, so
     * DST_IN cuts only this view's pixels and not what lies behind it.
     */
    public void initPaint() {
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The main bitmap masks what is already drawn (DST_IN).
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The bitmap is not scaled here; it is drawn at its own size from the origin.
     */
    public void setOverlayBitmap(Bitmap bitmap) {
        overlayBitmap = bitmap;
        invalidate();
    }

    public Bitmap getMainback() {
        return mainBitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        if (mainBitmap != null) {
            // Drawn after the pattern so DST_IN has something to cut: an opaque logo pixel keeps
            // the pattern beneath it, a transparent one clears it.
            canvas.drawBitmap(mainBitmap, imageX, imageY, maskPaint);
        }

        // The ImageView's own drawable is drawn last, above the masked pattern.
        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width: a view measured 720 wide is made 720 tall, whatever height the
        // parent offered.
        int measuredWidth = getMeasuredWidth();

        // Keep the view square.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Keeping the grab offset from the press means the image does
            // not jump under the finger on the first move.
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                this.grabOffsetX = this.touchDownX - this.imageX;
                this.grabOffsetY = this.touchDownY - this.imageY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Image at (0, 0) pressed at (100, 50) gives offset (100, 50); moving to (130, 80)
                // then puts the image at (30, 30).
                this.imageX = event.getX() - this.grabOffsetX;
                this.imageY = event.getY() - this.grabOffsetY;
                break;
        }
        invalidate();
        // Returning true for every action consumes the gesture, so the later moves keep arriving
        // here.
        return true;
    }

    /**
     * Nothing is invalidated here; the new logo shows at the next redraw.
     */
    public void setmainback(Bitmap effBitmap) {
        mainBitmap = effBitmap;

    }

}
