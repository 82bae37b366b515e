package com.dralavia.periodcalendar.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** Weights are stored in pounds and heights in centimetres; the user's unit only changes what is shown. */
public class UnitConverterTest {

    @Test
    public void storedPoundsShowInKilogramsRoundedHalfUp() {
        // unit 0 shows the stored pounds, any other unit kilograms: 150 lb = 68.0388... kg
        assertEquals("150.00", UnitConverter.format(2, UnitConverter.convertWeight(150, 0)));
        assertEquals("68.04", UnitConverter.format(2, UnitConverter.convertWeight(150, 1)));
        // an empty weight stays 0 in either unit
        assertEquals("0.00", UnitConverter.format(2, UnitConverter.convertWeight(0, 1)));
    }

    @Test
    public void enteredKilogramsComeBackUnchanged() {
        double stored = UnitConverter.toStoredWeight(60, 1);
        assertEquals(132.277, stored, 0.001);
        assertEquals("60.00", UnitConverter.format(2, UnitConverter.convertWeight(stored, 1)));
    }

    @Test
    public void inchesOnlyForHeightUnitThree() {
        assertEquals(166.37, UnitConverter.toStoredHeight(65.5, 3), 1e-9);
        assertEquals(165.0, UnitConverter.toStoredHeight(165, 0), 1e-9);
        assertEquals("65.5", UnitConverter.format(1, UnitConverter.convertHeight(166.37, 3)));
        assertEquals("165.0", UnitConverter.format(1, UnitConverter.convertHeight(165, 0)));
    }

    @Test
    public void formatRoundsHalfUpWithADotInEveryLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // the field text is parsed back with Double.parseDouble, so no decimal comma
            assertEquals("2.68", UnitConverter.format(2, 2.675));
            assertEquals("2.67", UnitConverter.format(2, 2.6749));
            assertEquals(2.68, Double.parseDouble(UnitConverter.format(2, 2.675)), 0);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
