package com.dev.infotech.face_logo_design;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Makes the screens' input files, touches their views and waits for their worker threads. */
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

    static int gray(int value) {
        return Color.rgb(value, value, value);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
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
