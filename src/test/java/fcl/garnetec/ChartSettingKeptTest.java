package fcl.garnetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import garnetec.setting.ChartSettingData;
import garnetec.setting.SettingInfo;
import garnetec.setting.StandardChartSettingDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartSettingKeptTest {

    private static StandardChartSettingDelegate delegate(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return new StandardChartSettingDelegate(context, new StandardChartSettingDelegate.ChartSettingKey(name, name, "index"));
    }

    @Test
    public void chartKeepsItsSettingAndReadsItBack() {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.setChartSettingDelegate(delegate("chart"));
        view.zoom(2f);
        view.refreshChart(0, 3, false);
        view.saveChart();

        StandardChartSettingDelegate again = delegate("chart");
        ChartView other = new ChartView(RuntimeEnvironment.getApplication());
        other.setChartSettingDelegate(again);
        assertEquals(view.getVisibleCandleCount(), other.getVisibleCandleCount());
        assertEquals(0, other.getChartType());
        assertEquals(3, other.getChartInterval());
        assertEquals(3, again.loadLastMinInterval());
        assertEquals(view.makeSettingData().visibleAdditionalKeyList, again.loadSetting().visibleAdditionalKeyList);

        // every field of a setting comes back
        ChartSettingData data = view.makeSettingData();
        String chartKey = data.currentSettings.keySet().iterator().next();
        List<SettingInfo> settings = new ArrayList<>();
        SettingInfo period = new SettingInfo("period", SettingInfo.Type.VALUE_LINE, 33f, 0xFF112233, 0xFF445566, 3f, true);
        SettingInfo mode = new SettingInfo("mode", new String[]{"a", "b"});
        mode.modeIndex = 1;
        settings.add(period);
        settings.add(mode);
        data.currentSettings.put(chartKey, settings);
        delegate("fields").saveSetting(data);

        ChartSettingData read = delegate("fields").loadSetting();
        assertEquals(data.visiblePrimaryKey, read.visiblePrimaryKey);
        assertEquals(data.visibleAdditionalKeyList, read.visibleAdditionalKeyList);
        List<SettingInfo> kept = read.currentSettings.get(chartKey);
        assertEquals(2, kept.size());
        assertEquals(SettingInfo.Type.VALUE_LINE, kept.get(0).type);
        assertEquals(33f, kept.get(0).value, 0f);
        assertEquals(0xFF112233, kept.get(0).color);
        assertEquals(0xFF445566, kept.get(0).colorDark);
        assertEquals(3f, kept.get(0).width, 0f);
        assertTrue(kept.get(0).checked);
        assertArrayEquals(new String[]{"a", "b"}, kept.get(1).modeList);
        assertEquals(1, kept.get(1).modeIndex);

        // another screen's key keeps its own (none yet)
        assertNull(delegate("other").loadSetting());
        assertEquals(1, delegate("other").loadChartType());
    }
}
