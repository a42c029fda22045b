/*
 * Robolectric tests for the screen that erases a profile's background. Each test starts it on a
 * 60×60 white picture with a black 20×20 square in the middle, then drives its MagicEraserView
 * with synthetic touches. Auto-mode taps pass through the marker geometry and a worker thread, so
 * tapPixel checks the progress bar and waits for it to clear before any pixel is read. Other tests
 * cover the tip text, the tab images with drag and pinch in manual mode, and the Next menu item
 * with and without a saved profile image.
 */
package com.dev.infotech.face_logo_design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropBlackActivityTest {

    private CropBlackActivity activity;
    private MagicEraserView eraser;

    /** Starts the screen as Main does: a folder whose profile.jpg is a black square on white. */
    @Before
    public void startWithProfile() throws Exception {
        // Pixels 20 to 39 on both axes are black, so the white around them forms one connected
        // ring that a single tap can erase whole.
        Bitmap profile = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        profile.eraseColor(Color.WHITE);
        for (int x = 20; x < 40; x++) {
            for (int y = 20; y < 40; y++) {
                profile.setPixel(x, y, Color.BLACK);
            }
        }
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "main");
        TestImages.write(profile, dir, "profile.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropBlackActivity.class)
                .putExtra("path", dir.getAbsolutePath());
        activity = Robolectric.buildActivity(CropBlackActivity.class, intent).setup().get();
        // The eraser is the frame's first child; the tests read its host and offsetY to place
        // their touches.
        eraser = (MagicEraserView) ((RelativeLayout) activity.findViewById(R.id.RL_EraserFrame)).getChildAt(0);
    }

    /** Taps the image pixel (x, y) through the marker, which sits offsetY above the finger. */
    private void tapPixel(int x, int y) throws Exception {
        // The image is drawn centred on (host.x, host.y), so at scale 1 its 60-pixel width puts
        // the left edge at host.x - 30 and image column x at host.x - 30 + x; pixel 5 is touched
        // at host.x - 25.
        float viewX = eraser.host.x - 30 + x;
        // The marker, which decides the erased pixel, sits offsetY above the finger, so adding
        // offsetY here puts the marker on image row y.
        float viewY = eraser.host.y - 30 + y + eraser.offsetY;
        TestImages.touch(eraser, MotionEvent.ACTION_DOWN, viewX, viewY);
        TestImages.touch(eraser, MotionEvent.ACTION_UP, viewX, viewY);
        // eraseAt shows the bar before its thread starts, so the bar is visible right after the
        // lift; a lift outside the image returns earlier and leaves it hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Once the bar is hidden again the caller reads maskBitmap.
        TestImages.waitFor(new TestImages.Condition() {
            public boolean holds() {
                return activity.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Depth-first search of the view tree for any TextView whose text contains the string; it
     * tells whether the tip is on screen.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void buttonsShowWholeOnASmallScreen() {
        TestImages.assertButtonsShowWhole(activity, R.id.btn_auto, R.id.btn_manual);
    }

    @Test
    public void tipShowsOnTheAutoButtonAndGoesOnItsClick() {
        View content = activity.findViewById(android.R.id.content);
        assertTrue(showsText(content, "Remove White content!"));
        activity.findViewById(R.id.btn_auto).performClick();
        assertFalse(showsText(content, "Remove White content!"));
    }

    @Test
    public void autoTapErasesTheConnectedWhiteOnly() throws Exception {
        // The tap is made without pressing btn_auto, and onTouchEvent erases only in auto mode
        // with zoom off, so this relies on the screen starting that way.
        tapPixel(5, 5);
        assertEquals(0, Color.alpha(eraser.maskBitmap.getPixel(5, 5)));
        // (59, 59) is far from (5, 5) but joined to it through the white ring, so the fill reaches
        // it.
        assertEquals(0, Color.alpha(eraser.maskBitmap.getPixel(59, 59)));
        // Black is 255 away from white on each colour channel, well over TOLERANCE of 40, so the
        // square stays.
        assertEquals(Color.BLACK, eraser.maskBitmap.getPixel(30, 30));
    }

    @Test
    public void tapOutsideTheImageErasesNothing() {
        // At scale 1 the marker lands 230 rows below the image top, past its 60 rows, so eraseAt
        // returns before showing the bar.
        TestImages.touch(eraser, MotionEvent.ACTION_DOWN, 5, eraser.host.y + 200 + eraser.offsetY);
        TestImages.touch(eraser, MotionEvent.ACTION_UP, 5, eraser.host.y + 200 + eraser.offsetY);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void manualTabDragsAndPinchesTheImage() {
        // Only with zoom on does onTouchEvent hand gestures to zoom, so the manual tab must turn
        // zoom on for the drag below to work.
        activity.findViewById(R.id.btn_manual).performClick();
        assertEquals(R.drawable.tab_auto, shadowOf(((ImageView) activity.findViewById(R.id.btn_auto)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tab_manual_a, shadowOf(((ImageView) activity.findViewById(R.id.btn_manual)).getDrawable()).getCreatedFromResId());
        float x = eraser.host.x;
        float y = eraser.host.y;
        // ACTION_DOWN at the host's centre hits the image, so the move of (20, 10) is applied to
        // host.x and host.y.
        TestImages.touch(eraser, MotionEvent.ACTION_DOWN, x, y);
        TestImages.touch(eraser, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        TestImages.touch(eraser, MotionEvent.ACTION_UP, x + 20, y + 10);
        assertEquals(x + 20, eraser.host.x, 0.01);
        assertEquals(y + 10, eraser.host.y, 0.01);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids must differ; the first keeps the default 0.
        ids[1].id = 1;
        // One finger goes down at host.x - 10, then a second at host.x + 10, which sets pinchStart
        // to 20 and scaleStart to 1; spreading them to ±30 gives 1 × 60 / 20 = 3.
        eraser.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_DOWN, ids, 1, 10));
        // Pointer index 1 is packed into the action's upper bits, the platform's way of saying
        // which finger went down.
        eraser.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 2, 10));
        eraser.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_MOVE, ids, 2, 30));
        assertEquals(3, eraser.host.getScale(), 0.01);
        // The second finger cleared dragging, and a two-pointer move only rescales, so host.x is
        // still where the drag left it.
        assertEquals(x + 20, eraser.host.x, 0.01);
    }

    /** Fingers at the host's centre, one `half` to the left and one `half` to the right. */
    private MotionEvent pinch(long now, int action, MotionEvent.PointerProperties[] ids, int count, float half) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = eraser.host.x - half;
        at[1].x = eraser.host.x + half;
        at[0].y = at[1].y = eraser.host.y;
        // The arguments after the coords are meta state, button state, x and y precision of 1,
        // device id, edge flags, source and flags; only the first count entries of ids and at are
        // read.
        return MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void nextSavesTheErasedImageAndOpensOverlay() throws Exception {
        tapPixel(5, 5);
        // Next saves the erased picture; the white erased by the tap must come back with alpha 0,
        // so the saved file keeps transparency.
        shadowOf(activity).clickMenuItem(R.id.nexttobg);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverlayAct.class.getName(), next.getComponent().getClassName());
        Bitmap black = BitmapFactory.decodeFile(new File(next.getStringExtra("blackimg"), "black.png").getAbsolutePath());
        assertEquals(0, Color.alpha(black.getPixel(5, 5)));
        assertEquals(Color.BLACK, black.getPixel(30, 30));
    }

    @Test
    public void nextWithoutAProfileImageStaysOnTheScreen() {
        // This folder has no profile.jpg, so Next must start nothing and leave the screen open.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty");
        empty.mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropBlackActivity.class)
                .putExtra("path", empty.getAbsolutePath());
        CropBlackActivity bare = Robolectric.buildActivity(CropBlackActivity.class, intent).setup().get();
        shadowOf(bare).clickMenuItem(R.id.nexttobg);
        assertNull(shadowOf(bare).getNextStartedActivity());
        assertFalse(bare.isFinishing());
    }
}
