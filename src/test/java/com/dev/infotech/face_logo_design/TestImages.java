package com.dev.infotech.face_logo_design;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Makes the screens' input files, touches their views, checks their buttons and waits for their worker threads. */
final class TestImages {

    /** A square whose left half has the first colour and right half the second. */
    static Bitmap halves(int size, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        for (int x = 0; x < size / 2; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        return bitmap;
    }

    static File write(Bitmap bitmap, File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** A text file, which decodes to no image. */
    static File notAnImage(File dir) throws IOException {
        File file = new File(dir, "note.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a photo".getBytes());
        out.close();
        return file;
    }

    static int gray(int value) {
        return Color.rgb(value, value, value);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Each button lies whole in the window, at least 40 px wide, with its word on one line. */
    static void assertButtonsShowWhole(Activity activity, int... ids) {
        int window = activity.getWindow().getDecorView().getWidth();
        for (int id : ids) {
            View button = activity.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= window && button.getWidth() >= 40);
            ViewGroup row = (ViewGroup) button.getParent();
            assertEquals(1, ((TextView) row.getChildAt(row.indexOfChild(button) + 1)).getLineCount());
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the condition holds, as work posted by a worker lands. */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }

    private TestImages() {
    }
}
