package com.teltara.solution.ymobilemonitor.library;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without a valid licence key the collector refuses and collects nothing. */
@RunWith(RobolectricTestRunner.class)
public class YmmCollectorSDKTest {

    private Map<String, String> collect(String licenseKey) {
        YmmCollectorSDK sdk = new YmmCollectorSDK();
        sdk.setContext(RuntimeEnvironment.getApplication());
        sdk.setLicenseKey(licenseKey);
        return sdk.getCollectorData();
    }

    @Test
    public void invalidLicenceKeyIsRefused() {
        Map<String, String> result = collect("bm90IGEgbGljZW5jZSBrZXk=");
        assertEquals("1004", result.get("code"));
        assertEquals("ERROR_INVALID_LICENSE_KEY", result.get("collectorData"));
    }

    @Test
    public void missingLicenceKeyIsRefused() {
        Map<String, String> result = collect("");
        assertEquals("1003", result.get("code"));
        assertEquals("ERROR_NOT_FOUND_LICENSE_KEY", result.get("collectorData"));
    }
}
