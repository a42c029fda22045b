/*
 * Robolectric tests for the entry screen. They check that it asks for an image at once, that an
 * accepted pick reaches Main as a uri string Main can show, and that a cancel starts nothing more;
 * in both cases the launcher finishes.
 */
package com.dev.infotech.face_logo_design;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the system does and follows a picked photo into Main. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Launcher openPicker() {
        // Checks that the tests run under MyApplication, the app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @Test
    public void pickedPhotoOpensMainWithItsPreview() throws Exception {
        File photo = TestImages.write(TestImages.halves(30, Color.BLACK, Color.WHITE),
                RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Launcher launcher = openPicker();
        ShadowActivity shadow = shadowOf(launcher);
        // onCreate starts the picker for a result, which the shadow records so the test can answer
        // it.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // Answers as the picker would, with the file's uri as the result data.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent main = shadow.getNextStartedActivity();
        assertEquals(Uri.fromFile(photo).toString(), main.getStringExtra("imageuri"));
        assertTrue(launcher.isFinishing());
        Main started = Robolectric.buildActivity(Main.class, main).setup().get();
        // Main must have decoded the uri into the draw view's background.
        assertNotNull(started.findViewById(R.id.draw).getBackground());
    }

    @Test
    public void cancelledPickerJustFinishes() {
        Launcher launcher = openPicker();
        ShadowActivity shadow = shadowOf(launcher);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The started-activity queue also holds the picker's intent; after it comes nothing, since
        // a cancel skips starting Main and the null data is never read.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
