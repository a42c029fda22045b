/*
 * Stand-in for the line colour picker library, which no registry here serves. It draws its
 * colours as equal cells along its orientation, the selected one at full thickness and the
 * others inset, and a touch selects the cell under it and tells the listener. Its XML
 * attributes come through the first commit's uz.shift.colorpicker.R.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private static final int HORIZONTAL = 0;
    private final Paint paint = new Paint();
    private final boolean horizontal;
    private int[] colors = new int[0];
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        horizontal = a.getInt(R.styleable.LineColorPicker_orientation, HORIZONTAL) == HORIZONTAL;
        int colorsId = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
        if (colorsId != 0) {
            colors = getResources().getIntArray(colorsId);
        }
        selected = a.getInt(R.styleable.LineColorPicker_selectedColorIndex, 0);
        a.recycle();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
            }
        }
        invalidate();
    }

    public int getColor() {
        return colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private float cellLength() {
        return (float) (horizontal ? getWidth() : getHeight()) / colors.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellLength();
        float thickness = horizontal ? getHeight() : getWidth();
        for (int i = 0; i < colors.length; i++) {
            float inset = i == selected ? 0 : thickness / 4;
            paint.setColor(colors[i]);
            if (horizontal) {
                canvas.drawRect(i * cell, inset, (i + 1) * cell, thickness - inset, paint);
            } else {
                canvas.drawRect(inset, i * cell, thickness - inset, (i + 1) * cell, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((horizontal ? event.getX() : event.getY()) / cellLength());
        selected = Math.max(0, Math.min(colors.length - 1, index));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colors[selected]);
        }
        return true;
    }
}
