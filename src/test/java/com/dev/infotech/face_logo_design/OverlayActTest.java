/*
 * Drives the overlay screen under Robolectric with a 40-pixel logo that is opaque black on its
 * left half and transparent on its right, and checks how the pattern is masked, chosen, replaced
 * by a picked image, faded and saved. Every test starts from the activity built in startWithLogo.
 * Pixels are read either from the overlay view alone or from the whole window. For Next, the tests
 * decode the last.png in the folder that the started EffectAct intent names.
 */
package com.dev.infotech.face_logo_design;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayActTest {

    private OverlayAct activity;
    private SquareImageView overlay;
    private LinearLayout tools;

    /** Starts the screen as CropBlackActivity does: black.png is opaque black on its left half. */
    @Before
    public void startWithLogo() throws Exception {
        // Only the folder goes into the blackimg extra, so the file inside it must be named
        // black.png.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "black");
        // With size 40, columns 0 to 19 are black and 20 to 39 are transparent, so (5,5) lies on
        // the logo and (30,5) off it.
        TestImages.write(TestImages.halves(40, Color.BLACK, Color.TRANSPARENT), dir, "black.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayAct.class)
                .putExtra("blackimg", dir.getAbsolutePath());
        // setup() takes the activity through create, start and resume and lays it out, so the
        // views have nonzero sizes for the drawing helpers.
        activity = Robolectric.buildActivity(OverlayAct.class, intent).setup().get();
        overlay = (SquareImageView) activity.findViewById(R.id.imageWithEffect);
        tools = (LinearLayout) activity.findViewById(R.id.toolContainer);
    }

    private Bitmap shownOverlay() {
        // Calling draw on the view directly leaves out its own alpha, which its parent applies, so
        // this gives the pattern at full strength.
        Bitmap shown = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shown));
        return shown;
    }

    /** The screen as the user sees it, at the overlay's own coordinates. */
    private int onScreen(int x, int y) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view composites every view with its alpha over what lies beneath it,
        // as the user sees it.
        decor.draw(new Canvas(screen));
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        // Adding the overlay's window offset turns overlay coordinates into screen coordinates.
        return screen.getPixel(at[0] + x, at[1] + y);
    }

    /** Presses Next, which opens EffectAct, and reads the last.png that it hands on. */
    private Bitmap pressNextAndReadLast() {
        activity.findViewById(R.id.overlay_next).performClick();
        // If Next starts no activity this is null and the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectAct.class.getName(), next.getComponent().getClassName());
        return BitmapFactory.decodeFile(new File(next.getStringExtra("over_effect"), "last.png").getAbsolutePath());
    }

    private int patternColor(int id) {
        // The cast needs the pattern drawable to be a bitmap, and its top-left pixel stands for
        // the colour compared at the sampled points.
        return ((BitmapDrawable) activity.getResources().getDrawable(id)).getBitmap().getPixel(0, 0);
    }

    @Test
    public void patternIsMaskedToTheLogoAtHalfOpacity() {
        Bitmap shown = shownOverlay();
        assertEquals(patternColor(R.drawable.pattern_01), shown.getPixel(5, 5));
        // (30,5) lies in the logo's transparent half, so the pattern must be cut away there.
        assertEquals(Color.TRANSPARENT, shown.getPixel(30, 5));
        assertEquals(0.5f, overlay.getAlpha(), 0.001);
    }

    @Test
    public void buttonsShowWholeOnASmallScreen() {
        TestImages.assertButtonsShowWhole(activity, R.id.add, R.id.opacity, R.id.overlay_next);
    }

    @Test
    public void thumbnailTapSetsItsPatternAndHighlightsOnlyIt() {
        activity.findViewById(R.id.add).performClick();
        RecyclerView list = (RecyclerView) tools.getChildAt(1);
        // The list must be laid out before a view holder can be found, or the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int pattern = patternColor(R.drawable.pattern_16);
        assertEquals(pattern, shownOverlay().getPixel(5, 5));
        // On screen the pattern lies at the view's alpha over the black logo.
        int screen = onScreen(5, 5);
        // At alpha 0.5 over black, each channel halves; for example, red 200 shows as about 100,
        // within 2 for rounding.
        assertEquals(Color.red(pattern) / 2f, Color.red(screen), 2);
        assertEquals(Color.green(pattern) / 2f, Color.green(screen), 2);
        assertEquals(Color.blue(pattern) / 2f, Color.blue(screen), 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Only the tapped item may be black. The cast needs every item background to be a
            // ColorDrawable.
            int expected = list.getChildAdapterPosition(item) == 2 ? Color.BLACK : Color.TRANSPARENT;
            assertEquals(expected, ((ColorDrawable) item.getBackground()).getColor());
        }
    }

    @Test
    public void pickedGalleryImageBecomesThePatternAtTheLogoSize() throws Exception {
        File picked = TestImages.write(TestImages.halves(10, Color.GREEN, Color.GREEN),
                RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // With the permission granted, the add tool opens the picker rather than asking for
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.add).performClick();
        tools.getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File notAnImage = TestImages.notAnImage(RuntimeEnvironment.getApplication().getCacheDir());
        // A text file is returned first, so the valid result that follows must still replace the
        // pattern.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap shown = shownOverlay();
        // The 10-pixel green image is stretched to the 40-pixel logo: (15,35) is on the black half
        // and turns green, while (30,35) stays cut away.
        assertEquals(Color.GREEN, shown.getPixel(15, 35));
        assertEquals(Color.TRANSPARENT, shown.getPixel(30, 35));
    }

    @Test
    public void nextSavesThePatternAtTheOpacityShownBeforeTheSliderMoves() {
        // This is read before the slider moves, so the saved pixel must match the 0.5-alpha view
        // within 1 per channel.
        int screen = onScreen(5, 5);
        int saved = pressNextAndReadLast().getPixel(5, 5);
        assertEquals(Color.red(screen), Color.red(saved), 1);
        assertEquals(Color.green(screen), Color.green(saved), 1);
        assertEquals(Color.blue(screen), Color.blue(saved), 1);
    }

    @Test
    public void opacitySliderSetsTheAlphaThatNextBlends() {
        activity.findViewById(R.id.opacity).performClick();
        ((SeekBar) tools.getChildAt(0)).setProgress(51);
        // Progress 51 gives alpha 0.2, since 51 / 255 = 0.2.
        assertEquals(0.2f, overlay.getAlpha(), 0.001);

        Bitmap last = pressNextAndReadLast();
        int pattern = patternColor(R.drawable.pattern_01);
        // A red of 200 is expected to save as about 200 × 51 / 255 = 40.
        assertEquals(Color.red(pattern) * 51 / 255f, Color.red(last.getPixel(5, 5)), 2);
        // Off the logo, the saved image is expected to be opaque black rather than transparent.
        assertEquals(Color.BLACK, last.getPixel(30, 5));
    }
}
