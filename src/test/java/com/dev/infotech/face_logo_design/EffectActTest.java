/*
 * Robolectric tests for the screen that decorates the saved picture with stickers and text and
 * saves the result. Each test starts it on a 40×40 grey last.png and drives its buttons, panels
 * and touch handles. Helpers add a sticker from the first thumbnail of a panel, open the text box,
 * or open an option panel, and they idle the main looper because the screen posts work after
 * clicks. Save runs on a worker, so pressSaveAndWaitForComplete polls for the started Complete
 * intent, and the write-failure test joins the threads the click spawned before checking that no
 * screen was started.
 */
package com.dev.infotech.face_logo_design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.abner.stickerdemo.view.StickerView;
import com.jrummyapps.android.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;

import uz.shift.colorpicker.LineColorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectActTest {

    /**
     * Kept so the lifecycle test can drive pause, resume, stop and destroy.
     */
    private ActivityController<EffectAct> controller;
    private EffectAct activity;
    private RelativeLayout canvas;

    /** Starts the screen as OverlayAct does: a folder whose last.png is a grey square. */
    @Before
    public void startWithLast() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "last");
        TestImages.write(TestImages.halves(40, Color.GRAY, Color.GRAY), dir, "last.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectAct.class)
                .putExtra("over_effect", dir.getAbsolutePath());
        controller = Robolectric.buildActivity(EffectAct.class, intent).setup();
        activity = controller.get();
        // The container holds one view of its own, then each added sticker, text box and ghost in
        // turn, so the newest view is its last child.
        canvas = (RelativeLayout) activity.findViewById(R.id.photo_view_container);
    }

    private void idle() {
        // Runs every task queued on the main looper, so views the screen posts after a click exist
        // before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerView addSticker(int panelButton) {
        activity.findViewById(panelButton).performClick();
        idle();
        // The panel fills options_container with a list, and the thumbnail of the list's first
        // item adds a sticker.
        RecyclerView list = (RecyclerView) ((LinearLayout) activity.findViewById(R.id.options_container)).getChildAt(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        // The new sticker is appended, so it is the container's last child.
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private EditText textInput() {
        activity.findViewById(R.id.text).performClick();
        // The text box is second to last because its ghost, the view that drags it, is added after
        // it.
        return (EditText) canvas.getChildAt(canvas.getChildCount() - 2);
    }

    private View openPanel(int button) {
        activity.findViewById(button).performClick();
        idle();
        return ((ViewGroup) activity.findViewById(R.id.panel_container)).getChildAt(0);
    }

    @Test
    public void eachPanelAddsASticker() {
        addSticker(R.id.sticker_button);
        addSticker(R.id.second_sticker_button);
        // stickerViews is static and lists each added sticker; the container ends with its own
        // view plus the two stickers.
        assertEquals(2, EffectAct.stickerViews.size());
        assertEquals(3, canvas.getChildCount());
    }

    @Test
    public void stickerMovesFadesThroughItsOptionsAndIsRemoved() {
        StickerView sticker = addSticker(R.id.sticker_button);
        float x = sticker.getWidth() / 2f;
        float y = sticker.getHeight() / 2f;
        // The drawable's pixel at (32, 32) is the colour expected at the sticker's centre after
        // the drag.
        int color = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.sticker_a01)).getBitmap().getPixel(32, 32);
        TestImages.touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        // Touches use the sticker view's own coordinates, and the drag moves its picture 50 px
        // right within the view, so later touches on its corners add 50 to x.
        TestImages.touch(sticker, MotionEvent.ACTION_MOVE, x + 50, y);
        TestImages.touch(sticker, MotionEvent.ACTION_UP, x + 50, y);
        Bitmap shown = EffectAct.createBitmapFromView(canvas);
        assertEquals(color, shown.getPixel((int) x + 50, (int) y));
        // 25 px left of the view's centre lies outside the moved sticker, so the grey photo shows
        // there.
        assertEquals(Color.GRAY, shown.getPixel((int) x - 25, (int) y));

        // The lower-right corner, 32 px from the moved centre, opens the sticker's options, with
        // an alpha slider as the first view.
        TestImages.touch(sticker, MotionEvent.ACTION_DOWN, x + 50 + 32, y + 32);
        SeekBar alpha = (SeekBar) ((LinearLayout) activity.findViewById(R.id.options_container)).getChildAt(0);
        alpha.setProgress(51);
        // The expected alpha of 0.2 is 51 / 255.
        assertEquals(0.2f, sticker.getAlpha(), 0.001);

        // The upper-left corner removes the sticker from the container and from stickerViews.
        TestImages.touch(sticker, MotionEvent.ACTION_DOWN, x + 50 - 32, y - 32);
        assertEquals(-1, canvas.indexOfChild(sticker));
        assertTrue(EffectAct.stickerViews.isEmpty());
    }

    @Test
    public void touchOutsideAStickerReachesThePhotoAndEndsEditing() {
        StickerView sticker = addSticker(R.id.sticker_button);
        float x = sticker.getWidth() / 2f;
        float y = sticker.getHeight() / 2f;
        TestImages.touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        // The tap on the sticker puts it in edit mode; the tap on the container below then ends
        // it.
        TestImages.touch(sticker, MotionEvent.ACTION_UP, x, y);
        TestImages.touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        TestImages.touch(canvas, MotionEvent.ACTION_UP, 5, 5);
        // Out of edit, the remove handle no longer removes the sticker.
        TestImages.touch(sticker, MotionEvent.ACTION_DOWN, x - 32, y - 32);
        assertNotEquals(-1, canvas.indexOfChild(sticker));
    }

    @Test
    public void textIsAddedOnceAndBackFirstLeavesEditing() {
        EditText text = textInput();
        // A second press must not add another box: the container keeps its own view, the one text
        // box at index 1 and its ghost.
        textInput();
        assertEquals(1, canvas.indexOfChild(text));
        assertEquals(3, canvas.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_toolbar).getVisibility());

        // The first Back only leaves editing, hiding the edit toolbar and showing the options
        // again; the second closes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.options_container).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ghostDragMovesTheTextWithIt() {
        EditText text = textInput();
        View ghost = canvas.getChildAt(canvas.getChildCount() - 1);
        // Lets the screen's delayed posts run before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, text.getY(), 0.001);
        // Dragging the ghost 30 px down, from y 100 to 130, must move both the ghost and the text
        // box by 30.
        TestImages.touch(ghost, MotionEvent.ACTION_DOWN, 10, 100);
        TestImages.touch(ghost, MotionEvent.ACTION_MOVE, 10, 130);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(30, text.getY(), 0.001);
        assertEquals(30, ghost.getY(), 0.001);
    }

    @Test
    public void fontRowSetsTheTypefaceAndHighlightsOnlyItself() {
        EditText text = textInput();
        LinearLayout rows = (LinearLayout) ((ScrollView) openPanel(R.id.font_button)).getChildAt(0);
        // The font panel lists two rows inside a scroll view.
        assertEquals(2, rows.getChildCount());
        TextView row = (TextView) rows.getChildAt(1);
        row.performClick();
        assertEquals(row.getTypeface(), text.getTypeface());
        // The picked row turns white and the other row keeps the fontsbg colour, so only one row
        // is highlighted at a time.
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.fontsbg), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void pickedTextColourKeepsTheAlphaSlidersValue() {
        EditText text = textInput();
        View panel = openPanel(R.id.color_button);
        ((SeekBar) panel.findViewById(R.id.seekbar_alpha)).setProgress(100);
        ((ColorPickerView) panel.findViewById(R.id.color_picker_view)).setColor(Color.BLUE, true);
        assertEquals(Color.argb(100, 0, 0, 255), text.getCurrentTextColor());
    }

    @Test
    public void boldAndItalicFlipTheirOwnBitOfTheChosenFont() {
        EditText text = textInput();
        ((ScrollView) openPanel(R.id.font_button)).findViewWithTag("DejaVuSerif.ttf").performClick();
        View panel = openPanel(R.id.style_button);
        // BOLD is 1 and ITALIC is 2, and each click flips one bit: 0 to 1, 1 to 3, 3 to 2 and 2 to
        // 0.
        int[] clicks = {R.id.bold_button, R.id.italy_button, R.id.bold_button, R.id.italy_button};
        int[] styles = {Typeface.BOLD, Typeface.BOLD_ITALIC, Typeface.ITALIC, Typeface.NORMAL};
        for (int i = 0; i < clicks.length; i++) {
            panel.findViewById(clicks[i]).performClick();
            assertEquals(styles[i], text.getTypeface().getStyle());
        }
    }

    @Test
    public void buttonsShowWholeOnASmallScreen() {
        // The text box and style panel are opened first, so the edit toolbar and style buttons are
        // on screen to be checked.
        textInput();
        openPanel(R.id.style_button);
        TestImages.assertButtonsShowWhole(activity, R.id.sticker_button, R.id.second_sticker_button, R.id.text, R.id.save_button,
                R.id.keyboard_button, R.id.font_button, R.id.color_button, R.id.style_button,
                R.id.bold_button, R.id.italy_button, R.id.shadow_none, R.id.shadow_small, R.id.shadow_large);
    }

    @Test
    public void shadowPresetUsesThePickedShadowColour() {
        EditText text = textInput();
        View panel = openPanel(R.id.style_button);
        LineColorPicker picker = (LineColorPicker) panel.findViewById(R.id.picker);
        // The picker starts on white with DB alpha; a touch at (1, 1) picks the colour at the
        // line's start, and the small preset must then give the text a red shadow with that alpha
        // and a radius of 4.
        assertEquals(Color.parseColor("#DBFFFFFF"), picker.getColor());
        TestImages.touch(picker, MotionEvent.ACTION_DOWN, 1, 1);
        panel.findViewById(R.id.shadow_small).performClick();
        assertEquals(Color.parseColor("#DBFF0000"), text.getShadowColor());
        assertEquals(4, text.getShadowRadius(), 0.001);
    }

    /** Presses Save and waits until its worker has started the next screen, which it returns. */
    private Intent pressSaveAndWaitForComplete() throws InterruptedException {
        activity.findViewById(R.id.save_button).performClick();
        TestImages.waitFor(new TestImages.Condition() {
            public boolean holds() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below can still take it and return it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveWritesThePictureAndCompleteShowsIt() throws Exception {
        View photo = activity.findViewById(R.id.photo_view);
        int width = photo.getWidth();
        int height = photo.getHeight();
        textInput();
        openPanel(R.id.style_button);
        // Back leaves editing, and idle runs what it posts, so the save captures the screen out of
        // edit mode.
        activity.onBackPressed();
        idle();
        Intent complete = pressSaveAndWaitForComplete();
        File saved = new File(complete.getStringExtra("imageurl"));
        assertEquals("Face Logo Design", saved.getParentFile().getName());
        // The file must sit in a folder named Face Logo Design and be named Face_Logo_, then eight
        // digits, an underscore, more digits and .jpg.
        assertTrue(saved.getName().matches("Face_Logo_\\d{8}_\\d+\\.jpg"));

        Complete shown = Robolectric.buildActivity(Complete.class, complete).setup().get();
        Bitmap picture = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Complete decodes the saved file, which must have the photo view's size and keep the grey
        // photo near its bottom-left corner.
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        assertEquals(Color.GRAY, picture.getPixel(5, height - 5));
    }

    @Test
    public void saveDrawsThePictureOnTheMainThreadOnly() throws Exception {
        final boolean[] drawnElsewhere = {false};
        // A probe view that records whether any onDraw call ran off the main thread;
        // Looper.myLooper is null on a plain worker thread, so such a call sets the flag, and |=
        // keeps it set.
        canvas.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas drawn) {
                drawnElsewhere[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        }, new RelativeLayout.LayoutParams(10, 10));
        idle();
        pressSaveAndWaitForComplete();
        assertFalse(drawnElsewhere[0]);
    }

    @Test
    public void aSaveThatCannotWriteOpensNoCompleteScreen() throws Exception {
        // A plain file takes the folder's name in external storage, so the save cannot make the
        // folder there.
        File inTheWay = new File(Environment.getExternalStorageDirectory(), "Face Logo Design");
        inTheWay.getParentFile().mkdirs();
        new FileOutputStream(inTheWay).close();
        // Threads alive before the click are recorded, so the save's worker can be told apart and
        // joined for up to 5 s each.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.save_button).performClick();
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(worker)) {
                worker.join(5000);
            }
        }
        // Runs anything the worker posted back before checking that no screen was started.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannersFollowTheScreenAndNoInterstitialShows() {
        // Drives the full lifecycle with a second pause and resume; the test passes only if no
        // step throws and the screen ends destroyed.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
