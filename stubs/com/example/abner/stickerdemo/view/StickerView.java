/*
 * Stand-in for the sticker view library, which no registry here serves. It spans its parent
 * and draws its sticker at the sticker's own position, centred at first; a drag on the sticker
 * moves it. While in edit it draws a frame with a remove handle (top left) and an options handle
 * (bottom right). A touch outside the sticker and its handles is not taken, so the views below
 * get it.
 */
package com.example.abner.stickerdemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StickerView extends ImageView {

    public interface OperationListener {
        void onRemove();

        void onSelected(StickerView stickerView);

        void onOptions(StickerView stickerView);
    }

    private static final float HANDLE_RADIUS = 16;
    private final Paint framePaint = new Paint();
    private final Paint removePaint = new Paint();
    private final Paint optionsPaint = new Paint();
    private Bitmap bitmap;
    private float left = Float.NaN;
    private float top;
    private float lastX;
    private float lastY;
    private boolean inEdit;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        removePaint.setColor(Color.RED);
        optionsPaint.setColor(Color.BLUE);
    }

    @Override
    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private RectF bounds() {
        if (Float.isNaN(left)) {
            left = (getWidth() - bitmap.getWidth()) / 2f;
            top = (getHeight() - bitmap.getHeight()) / 2f;
        }
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    private static boolean onHandle(float handleX, float handleY, MotionEvent event) {
        return Math.hypot(event.getX() - handleX, event.getY() - handleY) <= HANDLE_RADIUS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = bounds();
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.left, bounds.top, HANDLE_RADIUS, removePaint);
            canvas.drawCircle(bounds.right, bounds.bottom, HANDLE_RADIUS, optionsPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF bounds = bounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (inEdit && onHandle(bounds.left, bounds.top, event)) {
                    operationListener.onRemove();
                } else if (inEdit && onHandle(bounds.right, bounds.bottom, event)) {
                    operationListener.onOptions(this);
                } else if (bounds.contains(event.getX(), event.getY())) {
                    operationListener.onSelected(this);
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                left += event.getX() - lastX;
                top += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
