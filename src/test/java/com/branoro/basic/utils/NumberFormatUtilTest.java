/*
 * Pins the outputs of NumberFormatUtil's money and two-decimal helpers, and checks them again
 * under a comma-decimal locale by swapping the symbols of its shared format fields.
 */
package com.branoro.basic.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatUtilTest {

    @Test
    public void moneyRoundsUpUnlessTheThirdDecimalIsZero() {
        // 1.231 shows 1.24 because its third decimal is non-zero, while 1.2301 stays 1.23 because
        // only the third decimal decides, not the fourth.
        assertEquals("1.24", NumberFormatUtil.moneyFormat(1.231));
        assertEquals("1.23", NumberFormatUtil.moneyFormat(1.2301));
        assertEquals("0.50", NumberFormatUtil.moneyFormat(0.5));
        // Two decimals are kept, as 0.50 shows, and thousands get a comma separator.
        assertEquals("1,234.50", NumberFormatUtil.moneyFormat(1234.5));
    }

    @Test
    public void decimals() {
        // A delta of 0 demands exact double equality: 1.239 is cut down to 1.23, while 3.146
        // becomes 3.15.
        assertEquals(1.23, NumberFormatUtil.keep2DecimalsInDoubleRoundDown(1.239), 0);
        assertEquals(3.15, NumberFormatUtil.keep2DecimalsInDouble(3.146), 0);
        assertEquals("12.3", NumberFormatUtil.stripTrailingZeros("12.300"));
        assertEquals("10", NumberFormatUtil.stripTrailingZeros("10.0"));
        assertEquals("100", NumberFormatUtil.stripTrailingZeros("100"));
        assertEquals("2.5", NumberFormatUtil.keep2DeciamlsNoZero(2.5));
    }

    @Test
    public void decimalsUnderACommaLocale() {
        // the formats take the locale's symbols when the class loads: here a German one
        DecimalFormatSymbols loaded = NumberFormatUtil.dfKeep2.getDecimalFormatSymbols();
        NumberFormatUtil.dfKeep2.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.GERMANY));
        NumberFormatUtil.dfKeep2RoundDown.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.GERMANY));
        try {
            assertEquals(3.15, NumberFormatUtil.keep2DecimalsInDouble(3.146), 0);
            assertEquals(1.23, NumberFormatUtil.keep2DecimalsInDoubleRoundDown(1.239), 0);
        } finally {
            NumberFormatUtil.dfKeep2.setDecimalFormatSymbols(loaded);
            NumberFormatUtil.dfKeep2RoundDown.setDecimalFormatSymbols(loaded);
        }
    }
}
