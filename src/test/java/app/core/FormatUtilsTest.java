package app.core;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void readsEmptyAndZeroPaddedNumericFields() {
        assertEquals(0, FormatUtils.parseIntClean(""));
        assertEquals(123, FormatUtils.parseIntClean("000123"));
        assertEquals(-45, FormatUtils.parseIntClean("-0045"));
        assertEquals(0.0, FormatUtils.parseDoubleClean(""), 0.0);
        assertEquals(12.5, FormatUtils.parseDoubleClean("0012.50"), 0.0);
    }

    @Test
    public void groupsThousandsInPricesAndQuantities() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("1,234,567", FormatUtils.formatInt(1234567));
            assertEquals("-9,800", FormatUtils.formatInt(-9800));
            assertEquals("1,234.5", FormatUtils.formatDouble(1234.5));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
