package fcl.garnetec;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import garnetec.setting.ChartTheme;

import java.util.ArrayList;
import java.util.List;

// The views over the chart: the action buttons (toolbox, copy, tool setting, tool delete, save: each carries its
// ButtonTag, ChartActionDelegate acts on it), the crosshair box (ChartCandleInfoView) and its button. The box shows
// the values under the crosshair, all of them (NORMAL) or the title lines only (COLLAPSED); the button shows the
// icon of the state.
public class ChartCustomActionLayout extends FrameLayout {

    public enum BoxState {
        NORMAL, COLLAPSED
    }

    public interface ActionDelegate {
        void onButtonClicked(View view, ChartCommon.ButtonTag buttonTag);

        void crosshairBoxStateChanged(BoxState boxState);
    }

    final ChartView chartView;
    final ImageView crosshairButton;
    final ChartCandleInfoView candleInfoView;
    BoxState boxState = BoxState.NORMAL;
    ActionDelegate actionDelegate;

    private final ArrayList<CrosshairInfo> crosshairInfoList = new ArrayList<>();

    ChartCustomActionLayout(Context context, ChartView chartView) {
        super(context);
        this.chartView = chartView;
        inflate(context, R.layout.braterex_chart_layout_custom_action, this);
        crosshairButton = (ImageView) findViewById(R.id.action_layout_toggle_button_touch_area2);
        candleInfoView = (ChartCandleInfoView) findViewById(R.id.action_layout_candle_info);
        ActionButtonClickListener clickListener = new ActionButtonClickListener(this);
        crosshairButton.setOnClickListener(clickListener);
        tagButton(R.id.action_layout_button_tool_1, ChartCommon.ButtonTag.SETTING, clickListener);
        tagButton(R.id.action_layout_button_copy, ChartCommon.ButtonTag.COPY, clickListener);
        tagButton(R.id.action_layout_button_edit, ChartCommon.ButtonTag.TOOL_SETTING, clickListener);
        tagButton(R.id.action_layout_button_delete, ChartCommon.ButtonTag.TOOL_DELETE, clickListener);
        tagButton(R.id.action_layout_button_save, ChartCommon.ButtonTag.SAVE, clickListener);
        candleInfoView.chartView = chartView;
        candleInfoView.listener = new CandleInfoClickHandler(this);
        setBoxVisible(false);
    }

    private void tagButton(int id, ChartCommon.ButtonTag tag, OnClickListener listener) {
        View button = findViewById(id);
        button.setTag(tag);
        button.setOnClickListener(listener);
    }

    // the crosshair box and its button show only with the crosshair; the action buttons stay
    private void setBoxVisible(boolean visible) {
        candleInfoView.setVisibility(visible ? VISIBLE : GONE);
        crosshairButton.setVisibility(visible ? VISIBLE : GONE);
    }

    // the values under the crosshair (null: no crosshair, the box goes); left: the box stands at the left side
    void showCrosshairInfo(List<CrosshairInfo> list, boolean left) {
        if (list == null) {
            setBoxVisible(false);
            return;
        }
        crosshairInfoList.clear();
        crosshairInfoList.addAll(list);
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.gravity = Gravity.TOP | (left ? Gravity.LEFT : Gravity.RIGHT);
        params.rightMargin = left ? 0 : (int) (chartView.getWidth() - chartView.getEntireChartRect().right);
        setLayoutParams(params);
        setBoxVisible(true);
        refresh();
    }

    private void refresh() {
        ChartTheme theme = chartView.getChartTheme();
        int icon = boxState == BoxState.COLLAPSED ? theme.crosshairIconCollapsedResId : theme.crosshairIconNormalResId;
        if (icon >= 0) {
            crosshairButton.setImageResource(icon);
        } else {
            crosshairButton.setImageDrawable(null);
        }
        ArrayList<CrosshairInfo> shown = new ArrayList<>();
        for (CrosshairInfo info : crosshairInfoList) {
            if (boxState == BoxState.NORMAL || info.type == CrosshairInfo.Type.MAIN_BOLD) shown.add(info);
        }
        candleInfoView.setCrosshairInfo(shown);
    }

    void setBoxState(BoxState state) {
        boxState = state;
        refresh();
        if (actionDelegate != null) actionDelegate.crosshairBoxStateChanged(state);
    }

    void changeBoxState() {
        setBoxState(boxState == BoxState.NORMAL ? BoxState.COLLAPSED : BoxState.NORMAL);
    }

    void hideCrosshairBox() {
        chartView.hideCrosshair();
    }
}
