package com.dralavia.periodcalendar.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts weight and height between the stored units and the units the user picked, and formats
 * numbers for the input fields. Weights are stored in pounds (weight unit 0 shows pounds, any other
 * unit kilograms); heights are stored in centimetres (height unit 3 shows inches, any other unit
 * centimetres).
 */
public class UnitConverter {

    /** Kilograms in one pound (exact by definition). */
    private static final double KG_PER_POUND = 0.45359237;

    /** Centimetres in one inch (exact by definition). */
    private static final double CM_PER_INCH = 2.54;

    private static final int UNIT_POUND = 0;

    private static final int UNIT_INCH = 3;

    /**
     * A stored weight (pounds) in the display unit.
     */
    public static double convertWeight(double pounds, int weightUnit) {
        return weightUnit == UNIT_POUND ? pounds : pounds * KG_PER_POUND;
    }

    /**
     * A weight entered in the display unit, in pounds for storage.
     */
    public static double toStoredWeight(double weight, int weightUnit) {
        return weightUnit == UNIT_POUND ? weight : weight / KG_PER_POUND;
    }

    /**
     * A stored height (centimetres) in the display unit.
     */
    public static double convertHeight(double centimetres, int heightUnit) {
        return heightUnit == UNIT_INCH ? centimetres / CM_PER_INCH : centimetres;
    }

    /**
     * A height entered in the display unit, in centimetres for storage.
     */
    public static double toStoredHeight(double height, int heightUnit) {
        return heightUnit == UNIT_INCH ? height * CM_PER_INCH : height;
    }

    /**
     * value rounded half up to the given number of decimals, written with a '.' separator whatever
     * the locale, so that Double.parseDouble reads it back: format(2, 68.0388) gives "68.04".
     */
    public static String format(int decimals, double value) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
