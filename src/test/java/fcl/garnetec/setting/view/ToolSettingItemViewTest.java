package fcl.garnetec.setting.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import fcl.garnetec.R;
import fcl.garnetec.tool.ToolDrawInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolSettingItemViewTest {

    @Test
    public void toolRowsWriteTheirOwnPartOfTheDrawing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolDrawInfo info = new ToolDrawInfo();

        StandardSubChartSettingItemView fill = new StandardSubChartSettingItemView(activity, info,
                StandardSubChartSettingItemView.ToolItemType.FILL, 0, null);
        fill.refresh();
        ((ColorSettingSpinner) fill.findViewById(R.id.chart_setting_sub_item_color)).setColor(Color.RED);
        fill.updateSetting();

        StandardSubChartSettingItemView text = new StandardSubChartSettingItemView(activity, info,
                StandardSubChartSettingItemView.ToolItemType.TEXT, 0, null);
        text.refresh();
        text.valueEditText.setText("note 1");
        text.updateSetting();

        assertEquals(Color.RED, info.fillColor);
        assertEquals(ToolDrawInfo.DEFAULT_TOOL_COLOR, info.lineColor);
        assertEquals("note 1", info.text);
    }
}
