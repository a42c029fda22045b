/*
 * Stand-in for the tour-guide library, which no registry here serves. playOn waits until the
 * target is laid out, then adds to the activity's content the overlay, a pointer dot on the
 * target's centre and the tool tip just above the target; cleanUp removes them again.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltaria.compat.ViewPropsCompat;

import java.util.ArrayList;
import java.util.List;

public class TourGuide {

    public enum Technique {Click}

    private static final int POINTER_SIZE = 24;
    private final Activity activity;
    private final List<View> shown = new ArrayList<View>();
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is ignored here, whereas the tour-guide library keeps it to choose how its
     * pointer is animated.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(final View target) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (target.getWidth() != 0) {
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    show(target);
                }
            }
        });
        return this;
    }

    private void show(View target) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] targetAt = new int[2];
        int[] contentAt = new int[2];
        target.getLocationInWindow(targetAt);
        content.getLocationInWindow(contentAt);
        float x = targetAt[0] - contentAt[0];
        float y = targetAt[1] - contentAt[1];
        if (overlay != null) {
            View dim = new View(activity);
            dim.setBackgroundColor(Color.BLACK);
            ViewPropsCompat.setAlpha(dim, 0.4f);
            add(content, dim, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 0, 0);
        }
        if (pointer != null) {
            View dot = new View(activity);
            dot.setBackgroundColor(Color.WHITE);
            add(content, dot, new FrameLayout.LayoutParams(POINTER_SIZE, POINTER_SIZE), x + (target.getWidth() - POINTER_SIZE) / 2f, y + (target.getHeight() - POINTER_SIZE) / 2f);
        }
        if (toolTip != null) {
            TextView tip = new TextView(activity);
            tip.setText(toolTip.title + "\n" + toolTip.description);
            tip.setTextColor(Color.BLACK);
            tip.setBackgroundColor(Color.WHITE);
            // Anchored to the bottom and lifted so that its lower edge meets the target's top.
            add(content, tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM), x, y - content.getHeight());
        }
    }

    private void add(ViewGroup content, View view, FrameLayout.LayoutParams params, float x, float y) {
        content.addView(view, params);
        ViewPropsCompat.setTranslationX(view, x);
        ViewPropsCompat.setTranslationY(view, y);
        shown.add(view);
    }

    public void cleanUp() {
        for (View view : shown) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        shown.clear();
    }
}
