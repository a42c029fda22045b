/*
 * Checks both routes of ViewPropsCompat. Under Robolectric the legacy flag is false, so its
 * setters reach the view's own alpha and translation. The legacy ViewTransformAnimation is then
 * driven directly: it is kept once per view and turns its stored alpha and translation into a
 * Transformation.
 */
package com.raltaria.compat;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import com.raltaria.compat.impl.ViewTransformAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewPropsCompatTest {

    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void platformRouteSetsTheViewsOwnProperties() {
        // If this flag were true, the assertions below would test the legacy route instead.
        assertFalse(ViewTransformAnimation.LEGACY_PLATFORM);
        ViewPropsCompat.setAlpha(view, 0.3f);
        ViewPropsCompat.setTranslationX(view, 12);
        ViewPropsCompat.setTranslationY(view, -4);
        assertEquals(0.3f, view.getAlpha(), 0.001);
        assertEquals(12, view.getTranslationX(), 0.001);
        assertEquals(-4, view.getTranslationY(), 0.001);
    }

    @Test
    public void legacyRouteKeepsOneAnimationPerViewAndAppliesItsState() {
        ViewTransformAnimation animation = ViewTransformAnimation.obtain(view);
        // While it stays the view's animation, obtain hands back the same instance.
        assertSame(animation, ViewTransformAnimation.obtain(view));
        animation.setAlpha(0.4f);
        animation.setTranslationX(7);
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        assertEquals(0.4f, transformation.getAlpha(), 0.001);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // Index 2 of the 3×3 matrix values is the x translation.
        assertEquals(7, values[2], 0.001);

        view.setAnimation(new AlphaAnimation(0, 1));
        // Once another animation replaces it on the view, obtain makes a new one.
        assertNotSame(animation, ViewTransformAnimation.obtain(view));
    }
}
