/*
 * Shows a dialog with a centre number wheel bounded by minValue and maxValue, and optional left
 * and right parts whose form depends on mode. Callers set the title, mode and option lists before
 * show, which calls buildDialog. buildDialog inflates a layout (a separate one for mode 4), clamps
 * the starting value, attaches the wheel listeners and shows a new dialog. Each wheel listener
 * writes into leftValue, centerValue or rightValue and reruns updateLayout, and OK passes all
 * three values to OnNumbersSetListener. The cancel and dismiss listeners clear the BaseActivity
 * dialogShowing flag.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPickerDialog extends AppAlertDialog {
    private View view;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView leftText;
    private TextView rightText;
    private NumberPicker leftPicker;
    private NumberPicker centerPicker;
    private NumberPicker rightPicker;
    /**
     * Stays empty unless setTitle is called, and an empty title leaves the dialog untitled.
     */
    private String title = "";
    /**
     * String resource ids for the left wheel in mode 4. Entries 0 and 1 are read.
     */
    private ArrayList<Integer> leftOptions;
    /**
     * Pairs of string resource ids for the right wheel in mode 3. Element 0 of a pair is used when
     * centerValue is at most 1, and element 1 when it is above 1.
     */
    private ArrayList<Integer[]> rightOptions;

    /**
     * Inclusive bounds of the centre wheel.
     */
    private int minValue;
    private int maxValue;
    private int mode = 0;//1 left label, 2 right label, 3 right picker, 4 left picker and right label, otherwise both sides hidden

    /**
     * Current wheel values, written by the value-change listeners and read by the OK listener. The
     * left and right values are indices into the option lists.
     */
    int leftValue;
    int rightValue;
    int centerValue;

    Context context;

    NumberPickerDialog.OnNumbersSetListener listener;

    /**
     * days is the starting centre value. It is clamped into the bounds only when buildDialog runs.
     */
    public NumberPickerDialog(Context context, int minValue, int days, int maxValue,
                              NumberPickerDialog.OnNumbersSetListener listener) {
        super(context);
        this.context = context;
        this.minValue = minValue;
        centerValue = days;
        this.maxValue = maxValue;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * defaultValue is the left wheel's starting index into list.
     */
    public void setLeftOptions(ArrayList<Integer> list, int defaultValue) {
        leftOptions = list;
        leftValue = defaultValue;
    }

    /**
     * defaultValue is the right wheel's starting index into list.
     */
    public void setRightOptions(ArrayList<Integer[]> list, int defaultValue) {
        rightOptions = list;
        rightValue = defaultValue;
    }

    public void buildDialog() {

        // updateLayout touches the left and right views in every mode, so both layouts need all
        // the ids looked up below.
        if (mode == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.npc_dialog_num_picker_b, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.npc_dialog_num_picker, null);
        }

        leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
        leftText = (TextView) view.findViewById(R.id.tv_left);
        leftPicker = (NumberPicker) view.findViewById(R.id.numberPicker_left);
        centerPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        rightText = (TextView) view.findViewById(R.id.tv_right);
        rightPicker = (NumberPicker) view.findViewById(R.id.numberPicker_right);

        centerPicker.setMinValue(minValue);
        centerPicker.setMaxValue(maxValue);


        // Clamps the starting value. With bounds 1 to 10, days of 15 starts at 10 and days of 0
        // starts at 1. centerValue is then read back so that OK reports the clamped value even if
        // the wheel never moves.
        if (centerValue > maxValue) {
            centerPicker.setValue(maxValue);
        } else if (centerValue < minValue) {
            centerPicker.setValue(minValue);
        } else {
            centerPicker.setValue(centerValue);
        }
        centerValue = centerPicker.getValue();

        leftPicker.setOnValueChangedListener(new NumberPickerLeftListener(this));
        centerPicker.setOnValueChangedListener(new NumberPickerCenterListener(this));
        rightPicker.setOnValueChangedListener(new NumberPickerRightListener(this));

        // The first layout pass for the mode, done before the view is placed in the dialog.
        updateLayout();


        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
        if (!title.equals("")) {
            builder.setTitle(title);
        }

        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.ok).toUpperCase(),new NumberPickerOkListener(this));
        builder.setNegativeButton(context.getString(R.string.cancel).toUpperCase(),new NumberPickerCancelListener(this));
        builder.setOnCancelListener(new NumberPickerOnCancelListener(this));
        builder.setOnDismissListener(new NumberPickerOnDismissListener(this));
        builder.create().show();

    }

    /**
     * Runs at build time and after every wheel change, so labels follow centerValue. The side
     * wheels are set up again each time from the stored indices.
     */
    final void updateLayout() {

        switch (mode) {
            default:
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
            case 1:
                leftLayout.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(context.getString(R.string.day));
                // INVISIBLE rather than GONE, so the wheel keeps its space in the layout while the
                // label is shown.
                leftPicker.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.GONE);
                break;
            case 2:
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                // The unit word comes from LanguageUtils for the current count, so it is refreshed
                // whenever the centre wheel moves.
                rightText.setText(LanguageUtils.getDayUnit(centerValue,context));
                rightPicker.setVisibility(View.INVISIBLE);
                break;
            case 3:
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                rightPicker.setVisibility(View.VISIBLE);

                String[] displayedValues = new String[rightOptions.size()];

                // The wording switches at 1: a centerValue of 2 uses element 1 of each pair, and a
                // centerValue of 1 or 0 uses element 0.
                if (centerValue > 1) {
                    displayedValues[0] = context.getString(rightOptions.get(0)[1]);
                    displayedValues[1] = context.getString(rightOptions.get(1)[1]);
                } else {
                    displayedValues[0] = context.getString(rightOptions.get(0)[0]);
                    displayedValues[1] = context.getString(rightOptions.get(1)[0]);
                }

                // The range 0 to length - 1 makes rightValue an index into the wording list. With
                // wrapping off, the wheel stops at both ends.
                rightPicker.setMinValue(0);
                rightPicker.setMaxValue(displayedValues.length - 1);
                rightPicker.setDisplayedValues(displayedValues);
                rightPicker.setWrapSelectorWheel(false);
                rightPicker.setValue(rightValue);
                break;
            case 4:
                leftLayout.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                leftPicker.setVisibility(View.VISIBLE);

                String[] displayedValues2 = new String[leftOptions.size()];


                // The left labels are resource ids resolved as they are, independent of
                // centerValue.
                displayedValues2[0] = context.getString(leftOptions.get(0));
                displayedValues2[1] = context.getString(leftOptions.get(1));

                leftPicker.setMinValue(0);
                leftPicker.setMaxValue(displayedValues2.length - 1);
                leftPicker.setDisplayedValues(displayedValues2);
                leftPicker.setWrapSelectorWheel(false);
                // leftValue is restored as an index on every pass, so the left wheel keeps its
                // position while the centre wheel moves.
                leftPicker.setValue(leftValue);
                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(LanguageUtils.getDayUnit(centerValue, context));
                rightPicker.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Called by the OK button with the left index, the centre value and the right index as they
     * stand at that moment.
     */
    public interface OnNumbersSetListener {

        public void onNumbersSet(int left, int center, int right);
    }

    /**
     * Every show call inflates and shows a new dialog through buildDialog. No built dialog is
     * kept.
     */
    @Override
    public void show(){
        buildDialog();
    }
}
