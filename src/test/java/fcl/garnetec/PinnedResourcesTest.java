package fcl.garnetec;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The values written in fcl/garnetec/R.java name the resources that aapt linked. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void chartLibraryIdsResolveToTheirResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("braterex_chart_layout_setting", resources.getResourceEntryName(R.layout.braterex_chart_layout_setting));
        assertEquals("lineColor", resources.getResourceEntryName(R.attr.lineColor));
        assertEquals(resources.getDimensionPixelSize(R.dimen.chart_setting_item_height),
                (int) (40 * resources.getDisplayMetrics().density + 0.5f));
    }
}
