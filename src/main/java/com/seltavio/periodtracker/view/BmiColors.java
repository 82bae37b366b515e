package com.seltavio.periodtracker.view;

import android.graphics.Color;

/**
 * Band colours of the BMI scale, from deep blue for very severely underweight through green for
 * a healthy weight to dark red for very severely obese. They are light enough for the dark band
 * labels to stay readable.
 */
class BmiColors {

    static int verySeverelyUnderweightColor() {
        return Color.parseColor("#7FA7E0");
    }

    static int severelyUnderweightColor() {
        return Color.parseColor("#9CC3EE");
    }

    static int underweightColor() {
        return Color.parseColor("#B9E0F5");
    }

    static int healthyColor() {
        return Color.parseColor("#A5DC8C");
    }

    static int overweightColor() {
        return Color.parseColor("#F5E27A");
    }

    static int moderatelyObeseColor() {
        return Color.parseColor("#F7B667");
    }

    static int severelyObeseColor() {
        return Color.parseColor("#F08A6C");
    }

    static int verySeverelyObeseColor() {
        return Color.parseColor("#E0605E");
    }
}
