/*
 * The eraser that CropBlackActivity builds. It draws maskBitmap centred on the host's (x, y) at
 * the host's scale, the same geometry as BitmapEditor.hitTest. In auto mode a marker shows the
 * point offsetY pixels above the finger; lifting the finger makes the connected region of that
 * pixel's colour transparent, on a worker thread, and posts the result to the activity's
 * applyBitmap. In zoom mode one finger drags the image and two fingers pinch it. clearLayer keeps
 * the host's bitmap equal to the current image, which is what the menu's Next saves.
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MagicEraserView extends View {

    /**
     * How far each colour channel may be from the tapped pixel's and still be erased with it.
     */
    private static final int TOLERANCE = 40;

    ArrayList<PathBrush> paths = new ArrayList<PathBrush>();
    ArrayList<PathBrush> activeRegions = new ArrayList<PathBrush>();
    ArrayList<PathBrush> discardedPaths = new ArrayList<PathBrush>();
    ArrayList<Bitmap> pixelHistory = new ArrayList<Bitmap>();
    ArrayList<Bitmap> redoStack = new ArrayList<Bitmap>();
    boolean autoMode;
    boolean manualMode;
    boolean extractMode;
    boolean zoomEnabled;
    boolean repairMode;
    int seekWidth;
    float offsetY;
    Bitmap sourceBitmap;
    Bitmap maskBitmap;
    BitmapEditor host;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean markerShown;
    private float markerX, markerY;
    private boolean dragging;
    private float pinchStart, scaleStart;

    public MagicEraserView(Context context, int width, int height, BitmapEditor host, Bitmap bitmap) {
        super(context);
        this.host = host;
        sourceBitmap = bitmap;
        maskBitmap = bitmap;
        markerPaint.setColor(Color.RED);
        clearLayer();
    }

    public void setAuto(boolean auto) {
        autoMode = auto;
    }

    public void setManual(boolean manual) {
        manualMode = manual;
    }

    public void setExtract(boolean extract) {
        extractMode = extract;
    }

    public void setZoomEnable(boolean zoom) {
        zoomEnabled = zoom;
    }

    public void setRepair(boolean repair) {
        repairMode = repair;
    }

    public void setSeekWidth(int width) {
        seekWidth = width;
    }

    /**
     * Clears the host's bitmap and draws the current image into it.
     */
    public void clearLayer() {
        Canvas canvas = host.createCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    private float imageLeft() {
        return host.x - maskBitmap.getWidth() * host.getScale() / 2;
    }

    private float imageTop() {
        return host.y - maskBitmap.getHeight() * host.getScale() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(imageLeft(), imageTop());
        canvas.scale(host.getScale(), host.getScale());
        canvas.drawBitmap(maskBitmap, 0, 0, null);
        canvas.restore();
        if (markerShown) {
            canvas.drawCircle(markerX, markerY, 10, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            zoom(event);
        } else if (autoMode) {
            markerX = event.getX();
            markerY = event.getY() - offsetY;
            markerShown = event.getActionMasked() != MotionEvent.ACTION_UP;
            if (!markerShown) {
                eraseAt((int) ((markerX - imageLeft()) / host.getScale()), (int) ((markerY - imageTop()) / host.getScale()));
            }
        }
        invalidate();
        return true;
    }

    private void zoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = host.hitTest(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Once a second finger is down the gesture is a pinch, and no longer a drag.
                dragging = false;
                pinchStart = spacing(event);
                scaleStart = host.getScale();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    host.setScale(scaleStart * spacing(event) / pinchStart);
                } else if (dragging) {
                    host.moveHorizontally(event);
                    host.moveVertically(event);
                }
                break;
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void eraseAt(final int x, final int y) {
        if (x < 0 || y < 0 || x >= maskBitmap.getWidth() || y >= maskBitmap.getHeight()) {
            return;
        }
        final CropBlackActivity activity = (CropBlackActivity) getContext();
        final Bitmap previous = maskBitmap;
        activity.setProgressVisible(true);
        new Thread(new Runnable() {
            public void run() {
                final Bitmap result = eraseRegion(previous, x, y);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        activity.applyBitmap(result, previous);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a copy of the bitmap in which the region connected to (x, y), of colours within
     * TOLERANCE of that pixel's on every channel, is transparent.
     */
    static Bitmap eraseRegion(Bitmap bitmap, int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int top = 0;
        stack[top++] = y * width + x;
        seen[y * width + x] = true;
        while (top > 0) {
            int p = stack[--top];
            pixels[p] = Color.TRANSPARENT;
            int px = p % width;
            int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && !seen[n] && isClose(pixels[n], target)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static boolean isClose(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xff) - ((b >>> shift) & 0xff)) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }
}
