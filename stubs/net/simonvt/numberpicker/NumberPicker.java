// Stand-in for the net.simonvt.numberpicker library's NumberPicker (a back-port of the framework
// picker), which no registry serves. It is the framework's android.widget.NumberPicker, plus the
// library's own listener type and this app's row colours (setColorIndices).
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

/**
 * A wheel picker of values. setColorIndices gives some values their own text colour; the selected
 * value is shown in its colour, others in the picker's normal text colour.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private Map<Integer, Integer> colorIndices;
    private int normalTextColor;
    private boolean normalTextColorKnown;
    OnValueChangeListener onValueChangeListener;

    public NumberPicker(Context context) {
        super(context);
        super.setOnValueChangedListener(new NumberPickerValueChangeListener(this));
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnValueChangedListener(new NumberPickerValueChangeListener(this));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    /**
     * @param colorIndices text colour (ARGB) by value; values not in the map keep the normal colour
     */
    public void setColorIndices(Map<Integer, Integer> colorIndices) {
        this.colorIndices = colorIndices;
        updateTextColor();
    }

    @Override
    public void setValue(int value) {
        super.setValue(value);
        updateTextColor();
    }

    /** Colours the text of the selected value, shown in the picker's edit field. */
    final void updateTextColor() {
        EditText input = findInput();
        if (input == null) {
            return;
        }
        if (!normalTextColorKnown) {
            normalTextColor = input.getCurrentTextColor();
            normalTextColorKnown = true;
        }
        Integer color = colorIndices != null ? colorIndices.get(getValue()) : null;
        input.setTextColor(color != null ? color : normalTextColor);
    }

    private EditText findInput() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    /**
     * Hears a change of the picker's value.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
