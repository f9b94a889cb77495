package garnetec.setting;

import android.content.Context;
import android.content.SharedPreferences;

import fcl.garnetec.tool.ToolDrawInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Keeps the chart type/interval, the chart setting and the drawn tools of one chart screen in the shared preferences (JSON).
public class StandardChartSettingDelegate implements ChartSettingDelegate {

    private static final String PREFS = "garnetec_chart_setting";
    private static final int CHART_TYPE_MINUTE = 0;
    private static final int CHART_TYPE_TICK = 4;

    public static class ChartSettingKey {
        final String settingKey;
        final String toolKey;
        final String groupKey;

        public ChartSettingKey(String settingKey, String toolKey, String groupKey) {
            this.settingKey = settingKey;
            this.toolKey = toolKey;
            this.groupKey = groupKey;
        }
    }

    public interface ToolKeyProvider {
        String getToolKey();
    }

    private final SharedPreferences prefs;
    private final ChartSettingKey key;
    private ToolKeyProvider toolKeyProvider;

    public StandardChartSettingDelegate(Context context, ChartSettingKey key) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.key = key;
    }

    public void enableToolSaveLoad(ToolKeyProvider provider) {
        this.toolKeyProvider = provider;
    }

    private String name(String item) {
        return key.groupKey + "/" + key.settingKey + "/" + item;
    }

    @Override
    public int loadChartType() {
        return prefs.getInt(name("type"), 1);
    }

    @Override
    public int loadChartInterval() {
        return prefs.getInt(name("interval"), 0);
    }

    @Override
    public int loadLastMinInterval() {
        return prefs.getInt(name("interval" + CHART_TYPE_MINUTE), 5);
    }

    @Override
    public int loadLastTickInterval() {
        return prefs.getInt(name("interval" + CHART_TYPE_TICK), 5);
    }

    @Override
    public void saveChartTypeAndInterval(int chartType, int interval) {
        prefs.edit().putInt(name("type"), chartType).putInt(name("interval"), interval)
                .putInt(name("interval" + chartType), interval).apply();
    }

    @Override
    public void saveSetting(ChartSettingData data) {
        try {
            JSONObject json = new JSONObject();
            json.put("theme", data.themeKey);
            json.put("primary", data.visiblePrimaryKey);
            json.put("overlay", data.visibleOverlayKeyList == null ? new JSONArray() : new JSONArray(data.visibleOverlayKeyList));
            json.put("additional", data.visibleAdditionalKeyList == null ? new JSONArray() : new JSONArray(data.visibleAdditionalKeyList));
            json.put("candleCount", data.candleCount);
            json.put("heightRate", (double) data.mainChartHeightRate);
            JSONObject settings = new JSONObject();
            if (data.currentSettings != null) {
                for (String chartKey : data.currentSettings.keySet()) {
                    JSONArray list = new JSONArray();
                    for (SettingInfo info : data.currentSettings.get(chartKey)) list.put(toJSON(info));
                    settings.put(chartKey, list);
                }
            }
            json.put("settings", settings);
            prefs.edit().putString(name("setting"), json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChartSettingData loadSetting() {
        String text = prefs.getString(name("setting"), null);
        if (text == null) return null;
        try {
            JSONObject json = new JSONObject(text);
            ChartSettingData data = new ChartSettingData();
            data.themeKey = json.optString("theme", null);
            data.visiblePrimaryKey = json.optString("primary", null);
            data.visibleOverlayKeyList = toList(json.getJSONArray("overlay"));
            data.visibleAdditionalKeyList = toList(json.getJSONArray("additional"));
            data.candleCount = json.getInt("candleCount");
            data.mainChartHeightRate = (float) json.getDouble("heightRate");
            data.currentSettings = new HashMap<>();
            JSONObject settings = json.getJSONObject("settings");
            for (String chartKey : new JsonKeys(settings)) {
                JSONArray list = settings.getJSONArray(chartKey);
                List<SettingInfo> infos = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) infos.add(toSettingInfo(list.getJSONObject(i)));
                data.currentSettings.put(chartKey, infos);
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveTool(List<ToolDrawInfo> toolList) {
        if (toolKeyProvider == null) return;
        try {
            JSONArray list = new JSONArray();
            for (ToolDrawInfo info : toolList) list.put(info.toJSON());
            prefs.edit().putString(toolName(), list.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ToolDrawInfo> loadTool() {
        ArrayList<ToolDrawInfo> tools = new ArrayList<>();
        if (toolKeyProvider == null) return tools;
        try {
            JSONArray list = new JSONArray(prefs.getString(toolName(), "[]"));
            for (int i = 0; i < list.length(); i++) tools.add(new ToolDrawInfo(list.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tools;
    }

    private String toolName() {
        return key.groupKey + "/" + key.toolKey + "/tool/" + toolKeyProvider.getToolKey();
    }

    private static ArrayList<String> toList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    private static JSONObject toJSON(SettingInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", info.title);
        json.put("type", info.type.name());
        json.put("value", (double) info.value);
        json.put("color", info.color);
        json.put("colorDark", info.colorDark);
        json.put("width", (double) info.width);
        json.put("checked", info.checked);
        json.put("modeIndex", info.modeIndex);
        json.put("fraction", info.settingFractionDigit);
        if (info.modeList != null) json.put("modes", new JSONArray(java.util.Arrays.asList(info.modeList)));
        return json;
    }

    private static SettingInfo toSettingInfo(JSONObject json) throws JSONException {
        SettingInfo info = new SettingInfo(json.optString("title"), SettingInfo.Type.valueOf(json.getString("type")),
                (float) json.getDouble("value"), json.getInt("color"), json.getInt("colorDark"),
                (float) json.getDouble("width"), json.getBoolean("checked"));
        info.modeIndex = json.getInt("modeIndex");
        info.settingFractionDigit = json.getInt("fraction");
        if (json.has("modes")) info.modeList = toList(json.getJSONArray("modes")).toArray(new String[0]);
        return info;
    }
}
