package com.garlelia.common.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void returnNumDropsTrailingZerosAndCutsAtSixDecimals() {
        assertEquals("12.5", NumberUtil.returnNum("12.500"));
        assertEquals("3", NumberUtil.returnNum("3.000"));
        // Digits past the sixth decimal are cut, not rounded: 1.23456789 gives 1.234567, and
        // 0.0000001 gives 0.
        assertEquals("1.234567", NumberUtil.returnNum("1.23456789"));
        assertEquals("0", NumberUtil.returnNum("0.0000001"));
        // Exponent notation is expanded, so 1E+2 gives 100. Blank input gives an empty string, and
        // non-numbers come back unchanged.
        assertEquals("100", NumberUtil.returnNum("1E+2"));
        assertEquals("", NumberUtil.returnNum(" "));
        assertEquals("abc", NumberUtil.returnNum("abc"));
    }

    @Test
    public void unicodeEscapesBecomeTextAndTheRestStays() {
        assertEquals("价格 12", HttpUtilTools.convertUnicode2Chinese("\\u4ef7\\u683c 12"));
        assertEquals("plain", HttpUtilTools.convertUnicode2Chinese("plain"));
    }

    @Test
    public void priceRules() {
        assertEquals("1,234,567.5", NumberUtil.FormatPrice("1234567.5"));
        assertEquals("n/a", NumberUtil.FormatPrice("n/a"));
        // Grouping commas are removed before parsing; input that is not a number gives -1.
        assertEquals(1234.5, NumberUtil.StringToDouble("1,234.5"), 0);
        assertEquals(-1, NumberUtil.StringToDouble("x"), 0);
        assertEquals("5.00", NumberUtil.addTwoNumberAfterDot("5"));
        assertEquals("5.50", NumberUtil.addTwoNumberAfterDot("5.5"));
        assertEquals("5.55", NumberUtil.addTwoNumberAfterDot("5.55"));
        // The decimal part is dropped without rounding.
        assertEquals("9", NumberUtil.getCutDecimal("9.99"));
        assertEquals("", NumberUtil.getCutDecimal(""));
    }
}
