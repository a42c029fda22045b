/*
 * Builds anonymous float and int properties over a View's alpha and scrollX. It writes through
 * them, reads the values back through the view and through the property, and checks the name and
 * boxed type that each one reports.
 */
package com.raltaria.property;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    @Test
    public void floatAndIntPropertiesReadAndWriteAView() {
        View view = new View(RuntimeEnvironment.getApplication());
        FloatProperty<View> alpha = new FloatProperty<View>("alpha") {
            public Float get(View v) {
                return v.getAlpha();
            }

            public void set(View v, Float value) {
                v.setAlpha(value);
            }
        };
        IntProperty<View> scrollX = new IntProperty<View>("scrollX") {
            public Integer get(View v) {
                return v.getScrollX();
            }

            public void set(View v, Integer value) {
                v.setScrollX(value);
            }
        };
        alpha.set(view, 0.25f);
        scrollX.set(view, 9);
        assertEquals(0.25f, view.getAlpha(), 0.001);
        // get returns a boxed Integer, so it is compared with Integer.valueOf rather than an int.
        assertEquals(Integer.valueOf(9), scrollX.get(view));
        assertEquals("alpha", alpha.getName());
        // getType gives the boxed class, Float.class, not the primitive float.class.
        assertEquals(Float.class, alpha.getType());
        assertEquals(Integer.class, scrollX.getType());
    }
}
