package com.branoro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TemUtilTest {

    @Test
    public void tablesAndTheirFallback() {
        assertEquals("75", TemUtil.centigrade2Fahrenheit("24"));
        assertEquals("76", TemUtil.centigrade2Fahrenheit("24.5"));
        assertEquals("24.5", TemUtil.fahrenheit2Centigrade("76.0"));
        // two Celsius setpoints share 54 °F: it maps back to the lower one
        assertEquals("54", TemUtil.centigrade2Fahrenheit("12.5"));
        assertEquals("12.0", TemUtil.fahrenheit2Centigrade("54.0"));
        assertEquals("8", TemUtil.fahrenheit2CentigradeInt("46"));
        // a value outside a table comes back as it was
        assertEquals("8.0", TemUtil.centigrade2Fahrenheit("8.0"));
        assertEquals("46", TemUtil.fahrenheit2Centigrade("46"));
    }
}
