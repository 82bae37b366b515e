/*
 * Static accessors for the green theme's colours and resources. Some resolve colour resources
 * through a Context, some return resource IDs for the caller to resolve, and two return fixed
 * parsed colours that need no Context.
 */
package com.seltavio.periodtracker.theme;

import android.content.Context;
import android.graphics.Color;

import com.tiexin.smallyl.R;

/**
 * 嫩绿主题的颜色与资源
 */
public class ThemeColors {

    public static int getGreenColor(Context context) {
        return context.getResources().getColor(R.color.theme_color_npc_green);
    }

    /**
     * Returns the resource ID rather than the resolved colour, for APIs that take a resource
     * reference.
     */
    public static int getGreenColorResId() {
        return R.color.theme_color_npc_green;
    }

    /**
     * Reads the same resource as getGreenColor and returns the same value.
     */
    public static int getNpcGreen(Context context) {
        return context.getResources().getColor(R.color.theme_color_npc_green);
    }

    /**
     * Parsed from a fixed string on each call, so it does not depend on resources or the Context.
     */
    public static int getDarkGreen() {
        return Color.parseColor("#009380");
    }

    public static int getLightGreen() {
        return Color.parseColor("#0CC3A1");
    }

    public static int getTitleBackgroundResId() {
        return R.drawable.settting_title_background_npc_green;
    }

    /**
     * Resolves the button colour from resources and wraps it in a single-colour state list.
     */
    public static android.content.res.ColorStateList getFabColorStateList(Context context) {
        return createColorStateList(context.getResources().getColor(R.color.fab_color_green));
    }

    /**
     * Both state entries map to the same colour, so the list gives that colour whether the view is
     * enabled or pressed.
     */
    public static android.content.res.ColorStateList createColorStateList(int color) {
        return new android.content.res.ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed}},
                new int[]{color, color});
    }
}
