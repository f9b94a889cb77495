package garnetec.setting;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.SubChart;
import fcl.garnetec.additional.ABRatioChart;
import fcl.garnetec.additional.ADLineChart;
import fcl.garnetec.additional.ADXChart;
import fcl.garnetec.additional.ATRChart;
import fcl.garnetec.additional.AroonChart;
import fcl.garnetec.additional.CCIChart;
import fcl.garnetec.additional.CMOChart;
import fcl.garnetec.additional.ChaikinsOSCChart;
import fcl.garnetec.additional.DMIChart;
import fcl.garnetec.additional.DisparityChart;
import fcl.garnetec.additional.ElderRayIndexChart;
import fcl.garnetec.additional.FreshPsychologyChart;
import fcl.garnetec.additional.InvestmentPsychologyChart;
import fcl.garnetec.additional.MACDChart;
import fcl.garnetec.additional.MFIChart;
import fcl.garnetec.additional.MassIndexChart;
import fcl.garnetec.additional.MomentumChart;
import fcl.garnetec.additional.NCOChart;
import fcl.garnetec.additional.NVIChart;
import fcl.garnetec.additional.OBVChart;
import fcl.garnetec.additional.PVIChart;
import fcl.garnetec.additional.RMIChart;
import fcl.garnetec.additional.RSIChart;
import fcl.garnetec.additional.RVIChart;
import fcl.garnetec.additional.SonarChart;
import fcl.garnetec.additional.StochasticFastChart;
import fcl.garnetec.additional.StochasticRSIChart;
import fcl.garnetec.additional.StochasticSlowChart;
import fcl.garnetec.additional.TRIXChart;
import fcl.garnetec.additional.VolumeChart;
import fcl.garnetec.additional.VolumeOSCChart;
import fcl.garnetec.additional.VolumeRatioChart;
import fcl.garnetec.additional.WilliamsRChart;
import fcl.garnetec.foreigninvest.ForeignAccTransChart;
import fcl.garnetec.foreigninvest.OrganAccTransChart;
import fcl.garnetec.foreigninvest.OrganTransChart;
import fcl.garnetec.overlay.BollingerBandsChart;
import fcl.garnetec.overlay.EnvelopeChart;
import fcl.garnetec.overlay.IchimokoCloudChart;
import fcl.garnetec.overlay.LogChart;
import fcl.garnetec.overlay.MeshChart;
import fcl.garnetec.overlay.MovingAverageLine;
import fcl.garnetec.overlay.ParabolicSARChart;
import fcl.garnetec.overlay.PivotChart;
import fcl.garnetec.overlay.PriceChannelChart;
import fcl.garnetec.overlay.VolumeAtPriceChart;
import fcl.garnetec.primary.BarChart;
import fcl.garnetec.primary.CandleChart;
import fcl.garnetec.primary.LineChart;
import fcl.garnetec.primary.ThreeBreakLineChart;
import fcl.garnetec.setting.view.ToolBoxPopup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

// The charts the setting dialog offers, by group; each item makes its SubChart through its *ChartFactory or constructor.
public class SubChartBundle {

    public enum MultipleType {
        ORIGINAL, COPIED, NOT_SUPPORT
    }

    public static class ChartInfo {
        public final String key;
        public final String title;
        public final List<SettingInfo> defaultSetting;
        public final MultipleType multipleType;
        final Function1<ChartView, SubChart> factory;
        final String multipleChartId;

        ChartInfo(String key, String title, List<SettingInfo> defaultSetting, MultipleType multipleType,
                  Function1<ChartView, SubChart> factory, String multipleChartId) {
            this.key = key;
            this.title = title;
            this.defaultSetting = defaultSetting;
            this.multipleType = multipleType;
            this.factory = factory;
            this.multipleChartId = multipleChartId;
        }

        public SubChart makeChart(ChartView view) {
            ChartGlobalSetting.INSTANCE.getDefaultSettings().put(multipleChartId == null ? key : originalKey(), defaultSetting);
            SubChart chart = factory.invoke(view);
            chart.setMultipleChartId(multipleChartId);
            return chart;
        }

        String originalKey() {
            return multipleChartId == null ? key : key.substring(0, key.length() - multipleKeySuffix(multipleChartId).length());
        }
    }

    // shows only the settings from..to of the chart's setting list
    public static class LimitChartInfo extends ChartInfo {
        public final int from;
        public final int to;

        LimitChartInfo(String key, String title, List<SettingInfo> defaultSetting, MultipleType multipleType,
                       Function1<ChartView, SubChart> factory, int from, int to) {
            super(key, title, defaultSetting, multipleType, factory, null);
            this.from = from;
            this.to = to;
        }
    }

    public final ArrayList<ChartInfo> primaryItems = new ArrayList<>();
    public final ArrayList<ChartInfo> overlayItems = new ArrayList<>();
    public final ArrayList<ChartInfo> additionalItems = new ArrayList<>();
    public final ArrayList<ChartInfo> foiItems = new ArrayList<>();

    public SubChartBundle(int bundleFlag, ChartSettingData settingData) {
        primaryItems.add(item(CandleChart.SETTING_KEY, ChartWord.TITLE_CANDLE, CandleChart.getOriginalDefaultSettingInfo(true), MultipleType.NOT_SUPPORT, CandleChartFactory.INSTANCE));
        primaryItems.add(item(LineChart.SETTING_KEY, ChartWord.TITLE_LINE, LineChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, LineChartFactory.INSTANCE));
        primaryItems.add(item(BarChart.SETTING_KEY, ChartWord.TITLE_BAR, BarChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, BarChart::new));
        primaryItems.add(item(ThreeBreakLineChart.SETTING_KEY, ChartWord.TITLE_THREE_LINE_BREAK, ThreeBreakLineChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, ThreeBreakLineChart::new));

        overlayItems.add(item(MovingAverageLine.SETTING_KEY, ChartWord.TITLE_MOVING_AVERAGE, MovingAverageLine.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, MovingAverageLineFactory.INSTANCE));
        overlayItems.add(item(BollingerBandsChart.SETTING_KEY, ChartWord.TITLE_BOLLINGER_BANDS, BollingerBandsChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, BollingerBandsChartFactory.INSTANCE));
        overlayItems.add(item(IchimokoCloudChart.SETTING_KEY, ChartWord.TITLE_ICHIMOKU, IchimokoCloudChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, IchimokoCloudChartFactory.INSTANCE));
        overlayItems.add(item(ParabolicSARChart.SETTING_KEY, ChartWord.TITLE_PARABOLIC_SAR, ParabolicSARChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, ParabolicSarChartFactory.INSTANCE));
        overlayItems.add(item(MeshChart.SETTING_KEY, ChartWord.TITLE_MESH, MeshChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, MeshChartFactory.INSTANCE));
        overlayItems.add(item(EnvelopeChart.SETTING_KEY, ChartWord.TITLE_ENVELOPES, EnvelopeChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, EnvelopeChart::new));
        overlayItems.add(item(PivotChart.SETTING_KEY, ChartWord.TITLE_PIVOT, PivotChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, PivotChart::new));
        overlayItems.add(item(PriceChannelChart.SETTING_KEY, ChartWord.TITLE_PRICE_CHANNLEL, PriceChannelChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, PriceChannelChart::new));
        overlayItems.add(item(VolumeAtPriceChart.SETTING_KEY, ChartWord.TITLE_VOLUME_BY_PRICE, VolumeAtPriceChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, VolumeAtPriceChart::new));
        overlayItems.add(item(LogChart.SETTING_KEY, ChartWord.TITLE_LOG, LogChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, LogChart::new));

        additionalItems.add(item(VolumeChart.SETTING_KEY, ChartWord.TITLE_VOLUME, VolumeChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, VolumeChartFactory.INSTANCE));
        additionalItems.add(item(VolumeOSCChart.SETTING_KEY, ChartWord.TITLE_VOLUME_OSC, VolumeOSCChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, VolumeOscChartFactory.INSTANCE));
        additionalItems.add(item(ABRatioChart.SETTING_KEY, ChartWord.TITLE_AB_RATIO, ABRatioChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, AbRatioChartFactory.INSTANCE));
        additionalItems.add(item(ADLineChart.SETTING_KEY, ChartWord.TITLE_AD_LINE, ADLineChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, AdLineChartFactory.INSTANCE));
        additionalItems.add(item(ADXChart.SETTING_KEY, ChartWord.TITLE_ADX, ADXChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, AdxChartFactory.INSTANCE));
        additionalItems.add(item(ATRChart.SETTING_KEY, ChartWord.TITLE_ATR, ATRChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, AtrChartFactory.INSTANCE));
        additionalItems.add(item(DisparityChart.SETTING_KEY, ChartWord.TITLE_DISPARITY, DisparityChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, DisparityChartFactory.INSTANCE));
        additionalItems.add(item(DMIChart.SETTING_KEY, ChartWord.TITLE_DMI, DMIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, DmiChartFactory.INSTANCE));
        additionalItems.add(item(MassIndexChart.SETTING_KEY, ChartWord.TITLE_MASS_INDEX, MassIndexChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, MassIndexChartFactory.INSTANCE));
        additionalItems.add(item(NCOChart.SETTING_KEY, ChartWord.TITLE_NCO, NCOChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, NcoChartFactory.INSTANCE));
        additionalItems.add(item(NVIChart.SETTING_KEY, ChartWord.TITLE_NVI, NVIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, NviChartFactory.INSTANCE));
        additionalItems.add(item(PVIChart.SETTING_KEY, ChartWord.TITLE_PVI, PVIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, PviChartFactory.INSTANCE));
        additionalItems.add(item(SonarChart.SETTING_KEY, ChartWord.TITLE_SONAR, SonarChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, SonarChartFactory.INSTANCE));
        additionalItems.add(item(StochasticSlowChart.SETTING_KEY, ChartWord.TITLE_STOCHASTIC_SLOW, StochasticSlowChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, StochasticSlowChartFactory.INSTANCE));
        additionalItems.add(item(TRIXChart.SETTING_KEY, ChartWord.TITLE_TRIX, TRIXChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, TrixChartFactory.INSTANCE));
        additionalItems.add(item(AroonChart.SETTING_KEY, ChartWord.TITLE_AROON, AroonChart.Companion.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, AroonChartFactory.INSTANCE));
        additionalItems.add(item(ElderRayIndexChart.SETTING_KEY, ChartWord.TITLE_ELDER_RAY, ElderRayIndexChart.Companion.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, ElderRayChartFactory.Companion.getInstance()));
        additionalItems.add(item(StochasticRSIChart.SETTING_KEY, ChartWord.TITLE_STOCHASTIC_RSI, StochasticRSIChart.Companion.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, StochasticRsiChartFactory.INSTANCE));
        additionalItems.add(item(MACDChart.SETTING_KEY, ChartWord.TITLE_MACD, MACDChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, MACDChart::new));
        additionalItems.add(item(RSIChart.SETTING_KEY, ChartWord.TITLE_RSI, RSIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, RSIChart::new));
        additionalItems.add(item(CCIChart.SETTING_KEY, ChartWord.TITLE_CCI, CCIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, CCIChart::new));
        additionalItems.add(item(MFIChart.SETTING_KEY, ChartWord.TITLE_MFI, MFIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, MFIChart::new));
        additionalItems.add(item(OBVChart.SETTING_KEY, ChartWord.TITLE_OBV, OBVChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, OBVChart::new));
        additionalItems.add(item(StochasticFastChart.SETTING_KEY, ChartWord.TITLE_STOCHASTIC_FAST, StochasticFastChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, StochasticFastChart::new));
        additionalItems.add(item(RMIChart.SETTING_KEY, ChartWord.TITLE_RMI, RMIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, RMIChart::new));
        additionalItems.add(item(CMOChart.SETTING_KEY, ChartWord.TITLE_CMO, CMOChart.Companion.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, CMOChart::new));
        additionalItems.add(item(ChaikinsOSCChart.SETTING_KEY, ChartWord.TITLE_CHAIKINS_OSC, ChaikinsOSCChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, ChaikinsOSCChart::new));
        additionalItems.add(item(FreshPsychologyChart.SETTING_KEY, ChartWord.TITLE_FRESH_PSYCHOLOGY, FreshPsychologyChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, FreshPsychologyChart::new));
        additionalItems.add(item(InvestmentPsychologyChart.SETTING_KEY, ChartWord.TITLE_INVESTMENT_PSYCHOLOGY, InvestmentPsychologyChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, InvestmentPsychologyChart::new));
        additionalItems.add(item(MomentumChart.SETTING_KEY, ChartWord.TITLE_MOMENTUM, MomentumChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, MomentumChart::new));
        additionalItems.add(item(RVIChart.SETTING_KEY, ChartWord.TITLE_RVI, RVIChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, RVIChart::new));
        additionalItems.add(item(VolumeRatioChart.SETTING_KEY, ChartWord.TITLE_VR, VolumeRatioChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, VolumeRatioChart::new));
        additionalItems.add(item(WilliamsRChart.SETTING_KEY, ChartWord.TITLE_WILLIAMS_R, WilliamsRChart.getOriginalDefaultSettingInfo(), MultipleType.ORIGINAL, WilliamsRChart::new));

        if ((bundleFlag & 1) == 1) {
            foiItems.add(item(ForeignAccTransChart.SETTING_KEY, ChartWord.TITLE_FOREIGN_ACC_TRANS, ForeignAccTransChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, ForeignAccTransChartFactory.INSTANCE));
            foiItems.add(item(OrganAccTransChart.SETTING_KEY, ChartWord.TITLE_ORGAN_ACC_TRANS, OrganAccTransChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, OrganAccTransChartFactory.INSTANCE));
            foiItems.add(item(OrganTransChart.SETTING_KEY, ChartWord.TITLE_ORGAN_TRANS, OrganTransChart.getOriginalDefaultSettingInfo(), MultipleType.NOT_SUPPORT, OrganTransChartFactory.INSTANCE));
        }

        // the copies the setting already holds (shown, or with settings of their own) come back after their original
        if (settingData != null) {
            for (String key : heldKeys(settingData)) {
                for (ArrayList<ChartInfo> items : groups()) {
                    for (ChartInfo info : new ArrayList<>(items)) {
                        if (info.multipleType == MultipleType.ORIGINAL && !key.equals(info.key)
                                && key.startsWith(info.key + multipleKeySuffix(""))) {
                            String id = key.substring((info.key + multipleKeySuffix("")).length());
                            if (key.equals(info.key + multipleKeySuffix(id))) insertCopy(items, info, id);
                        }
                    }
                }
            }
        }
    }

    private static Set<String> heldKeys(ChartSettingData data) {
        Set<String> keys = new LinkedHashSet<>();
        if (data.visibleOverlayKeyList != null) keys.addAll(data.visibleOverlayKeyList);
        if (data.visibleAdditionalKeyList != null) keys.addAll(data.visibleAdditionalKeyList);
        if (data.currentSettings != null) keys.addAll(data.currentSettings.keySet());
        return keys;
    }

    private static ChartInfo item(String key, ChartWord title, List<SettingInfo> defaults, MultipleType type, Function1<ChartView, SubChart> factory) {
        return new ChartInfo(key, title.get(), defaults, type, factory, null);
    }

    // the key suffix SubChart.getSettingKey() gives a copy
    static String multipleKeySuffix(String multipleChartId) {
        return ToolBoxPopup.decryptString("") + multipleChartId;
    }

    private List<ArrayList<ChartInfo>> groups() {
        List<ArrayList<ChartInfo>> groups = new ArrayList<>();
        groups.add(primaryItems);
        groups.add(overlayItems);
        groups.add(additionalItems);
        groups.add(foiItems);
        return groups;
    }

    private static ChartInfo insertCopy(ArrayList<ChartInfo> items, ChartInfo original, String id) {
        ChartInfo copy = new ChartInfo(original.key + multipleKeySuffix(id), original.title + id, original.defaultSetting,
                MultipleType.COPIED, original.factory, id);
        int index = items.indexOf(original) + 1;
        while (index < items.size() && items.get(index).multipleType == MultipleType.COPIED) index++;
        items.add(index, copy);
        return copy;
    }

    // adds a copy of the chart, at most maxCount of them
    public void addMultipleChartKey(ChartInfo info, int maxCount) {
        for (ArrayList<ChartInfo> items : groups()) {
            if (!items.contains(info)) continue;
            for (int id = 1; id <= maxCount; id++) {
                String key = info.key + multipleKeySuffix(String.valueOf(id));
                boolean used = false;
                for (ChartInfo other : items) used |= other.key.equals(key);
                if (!used) {
                    insertCopy(items, info, String.valueOf(id));
                    return;
                }
            }
        }
    }

    public void removeMultipleChartKey(ChartInfo info) {
        for (ArrayList<ChartInfo> items : groups()) items.remove(info);
    }

    // the item of a setting key, or null
    public ChartInfo findChartInfo(String key) {
        for (ArrayList<ChartInfo> items : groups()) {
            for (ChartInfo info : items) {
                if (info.key.equals(key)) return info;
            }
        }
        return null;
    }
}
