/*
 * Robolectric tests for the screen that turns a picked photo into a black-and-white preview. Each
 * test starts it on a 40×40 photo, grey 20 on the left and grey 100 on the right, and reads the
 * draw view's background bitmap. They cover the threshold at start and after the contrast slider
 * is released, white strokes from the stroke tool, the close and next buttons, and uris that
 * cannot be loaded.
 */
package com.dev.infotech.face_logo_design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main main;
    private DrawView drawView;

    /** Starts Main as the launcher does, with a photo dark on the left and mid-grey on the right. */
    @Before
    public void startWithPhoto() throws Exception {
        File photo = TestImages.write(TestImages.halves(40, TestImages.gray(20), TestImages.gray(100)),
                RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .putExtra("imageuri", Uri.fromFile(photo).toString());
        main = Robolectric.buildActivity(Main.class, intent).setup().get();
        drawView = (DrawView) main.findViewById(R.id.draw);
    }

    private Bitmap preview() {
        // The preview is the bitmap behind the draw view's background drawable.
        return ((BitmapDrawable) drawView.getBackground()).getBitmap();
    }

    @Test
    public void previewIsSquareBlackAndWhiteAtSeventy() {
        Bitmap preview = preview();
        assertEquals(40, preview.getWidth());
        assertEquals(40, preview.getHeight());
        // With a threshold of 70, the left half at grey 20 falls to black and the right half at
        // grey 100 to white.
        assertEquals(Color.BLACK, preview.getPixel(5, 20));
        assertEquals(Color.WHITE, preview.getPixel(35, 20));
    }

    @Test
    public void buttonsShowWholeOnASmallScreen() {
        TestImages.assertButtonsShowWhole(main, R.id.close, R.id.control_brightness, R.id.control_stroke, R.id.next);
    }

    @Test
    public void releasedContrastSliderThresholdsAtProgressPlusThirty() throws Exception {
        main.findViewById(R.id.control_brightness).performClick();
        final SeekBar slider = (SeekBar) ((LinearLayout) main.findViewById(R.id.toolContainer)).getChildAt(0);
        slider.setProgress(80);
        // setProgress alone does not call onStopTrackingTouch, so the release is sent by hand; the
        // threshold becomes 80 + 30 = 110, which turns grey 100 black.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The new preview does not appear at once, so the test polls for it.
        TestImages.waitFor(new TestImages.Condition() {
            public boolean holds() {
                return preview().getPixel(35, 20) == Color.BLACK;
            }
        });
    }

    @Test
    public void strokeToolDrawsWhiteAtTheSliderWidth() {
        main.findViewById(R.id.control_stroke).performClick();
        SeekBar slider = (SeekBar) ((LinearLayout) main.findViewById(R.id.toolContainer)).getChildAt(0);
        // A 45-px stroke spans about 22 px on either side of the line at y 40, so y 60 falls
        // inside it and y 80 outside.
        slider.setProgress(45);
        TestImages.touch(drawView, MotionEvent.ACTION_DOWN, 10, 40);
        TestImages.touch(drawView, MotionEvent.ACTION_MOVE, 100, 40);
        TestImages.touch(drawView, MotionEvent.ACTION_UP, 100, 40);
        Bitmap shown = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
        drawView.draw(new Canvas(shown));
        assertEquals(Color.WHITE, shown.getPixel(50, 40));
        assertEquals(Color.WHITE, shown.getPixel(50, 60));
        assertEquals(Color.BLACK, shown.getPixel(50, 80));
    }

    @Test
    public void closeFinishes() {
        main.findViewById(R.id.close).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nextSavesProfileAndOpensCropBlack() {
        main.findViewById(R.id.next).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CropBlackActivity.class.getName(), next.getComponent().getClassName());
        // Next writes profile.jpg into the folder it passes as path, the same extra
        // CropBlackActivity is started with in its own tests.
        assertTrue(new File(next.getStringExtra("path"), "profile.jpg").exists());
    }

    @Test
    public void aPhotoThatCannotBeLoadedClosesTheScreen() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Three failing cases: no uri at all, a file that does not exist, and a file that does not
        // decode as an image; each must close the screen.
        String[] uris = {null, Uri.fromFile(new File(dir, "missing.png")).toString(),
                Uri.fromFile(TestImages.notAnImage(dir)).toString()};
        for (String uri : uris) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("imageuri", uri);
            assertTrue(Robolectric.buildActivity(Main.class, intent).setup().get().isFinishing());
        }
    }
}
