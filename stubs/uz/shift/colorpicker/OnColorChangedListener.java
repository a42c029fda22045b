/*
 * Stand-in for the line colour picker library, which no registry here serves: told the colour
 * that a touch selects.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
