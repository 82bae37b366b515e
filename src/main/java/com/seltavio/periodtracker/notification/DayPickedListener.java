/*
 * Receives the day chosen in NotificationDayPickerDialog and writes it into the
 * CycleSetDaysActivity reached through the click listener, then updates the day label. If the
 * reminder text still equals the default for the old day, the text is regenerated for the new day;
 * text the user edited stays as it is.
 */
package com.seltavio.periodtracker.notification;

import com.seltavio.periodtracker.dialog.NotificationDayPickerDialog;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

class DayPickedListener implements NotificationDayPickerDialog.DayPickerListener {
    final DayPickerClickListener clickListener;

    DayPickedListener(DayPickerClickListener dayPickerClickListener) {
        clickListener = dayPickerClickListener;
    }

    /**
     * The check must run before day is overwritten, because the default text depends on the old
     * day; for model 1 with day 1 and the one-day text unchanged, picking 3 turns it into the
     * three-days text.
     */
    @Override
    public void onDaySelected(int i) {
        // the text is only replaced if the user kept the default text
        boolean flag = false;
        // The text is compared after trimming, so added spaces at either end still count as
        // unchanged. Models other than the four never regenerate.
        switch (clickListener.activity.model) {
            case 1:
                if (clickListener.activity.describeView.getText().toString().trim().equals(
                        clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity, clickListener.activity.day,
                                R.string.period_is_coming_in_day, R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2),
                                clickListener.activity.day))) {
                    flag = true;
                }
                break;
            case 2:
                if (clickListener.activity.describeView.getText().toString().trim().equals(
                        clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity, clickListener.activity.day,
                                R.string.fertility_is_coming_in_day, R.string.fertility_is_coming_in_days, R.string.fertility_is_coming_in_days_2),
                                clickListener.activity.day))) {
                    flag = true;
                }
                break;
            case 4:
                if (clickListener.activity.describeView.getText().toString().trim().equals(
                        clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity, clickListener.activity.day,
                                R.string.ovulation_is_coming_in_day, R.string.ovulation_is_coming_in_days, R.string.ovulation_is_coming_in_days_2),
                                clickListener.activity.day))) {
                    flag = true;
                }
                break;
            case 64:
                if (clickListener.activity.describeView.getText().toString().trim()
                        .equals(clickListener.activity.getString(R.string.period_input_default_notificaiton_text))) {
                    flag = true;
                }
                break;
        }
        // Assigned only after the default-text check, which needed the old value.
        clickListener.activity.day = i;
        // 0 gets the same-day label, matching refreshViews in the activity.
        if (clickListener.activity.day == 0) {
            clickListener.activity.dayView.setText(clickListener.activity.getString(R.string.same_day));
        } else {
            clickListener.activity.dayView.setText(clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity,
                            clickListener.activity.day, R.string.day_before, R.string.days_before, R.string.days_before_2),
                    clickListener.activity.day));
        }
        if (flag) {
            switch (clickListener.activity.model) {
                case 1:
                    clickListener.activity.describeView
                            .setText(clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity, clickListener.activity.day, R.string.period_is_coming_in_day,
                                    R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), clickListener.activity.day));
                    break;
                case 2:
                    clickListener.activity.describeView
                            .setText(clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity, clickListener.activity.day, R.string.fertility_is_coming_in_day,
                                    R.string.fertility_is_coming_in_days, R.string.fertility_is_coming_in_days_2), clickListener.activity.day));
                    break;
                case 4:
                    clickListener.activity.describeView
                            .setText(clickListener.activity.getString(LanguageUtils.selectPluralFormSimple(clickListener.activity, clickListener.activity.day, R.string.ovulation_is_coming_in_day,
                                    R.string.ovulation_is_coming_in_days, R.string.ovulation_is_coming_in_days_2), clickListener.activity.day));
                    break;
                // This default text does not depend on day, so the text is rewritten to the same
                // string.
                case 64:
                    clickListener.activity.describeView.setText(clickListener.activity.getString(R.string.period_input_default_notificaiton_text));
                    break;
            }
            // Puts the cursor at the end of the regenerated text.
            clickListener.activity.describeView.setSelection(clickListener.activity.describeView.getText().toString().trim().length());
        }
    }
}
