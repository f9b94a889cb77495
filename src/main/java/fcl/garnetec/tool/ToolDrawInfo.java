/*
 * Describes one drawn chart tool: its key and group key, chart type and interval, a begin point
 * and an end point, and its line and text styling. An instance can be built empty with defaults,
 * copied from another instance, or read from a JSONObject, and toJSON() writes it back. Every JSON
 * key comes from e.M or ChartSettingData.decodeString. Reading treats a missing or zero colour and
 * a missing or NaN size as absent, and falls back to the DEFAULT_ constants.
 */
package fcl.garnetec.tool;

import android.graphics.Color;

import garnetec.setting.ChartSettingData;

import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.e;

public class ToolDrawInfo {
    /**
     * Color.rgb sets alpha to 0xFF, so these defaults are never 0 and cannot be mistaken for the 0
     * that optInt returns for a missing colour.
     */
    public static final int DEFAULT_TOOL_COLOR = Color.rgb(74, 184, 0);
    public static final float DEFAULT_TOOL_LINE_WIDTH = 2f;

    public static final int DEFAULT_TOOL_TEXT_COLOR = Color.rgb(51, 51, 51);
    public static final int DEFAULT_TOOL_TEXT_COLOR_DARK = Color.rgb(210, 212, 214);
    public static final float DEFAULT_TEXT_SIZE_DP = 14f;

    public String toolKey;
    public String parentKey; // 그룹키(한 그룹에 포함된 툴들의 부모키는 모두 동일하다)
    public int chartType;
    public int chartInterval;

    // 시작지점 정보
    public double beginValue;
    public String beginPrintTime;
    public String beginBaseTime;
    public long beginTimeMs;
    public int beginLeadingIndex;

    // 끝 지점 정보
    public double endValue;
    public String endPrintTime;
    public String endBaseTime;
    public long endTimeMs;
    public int endLeadingIndex;

    // 라인(선) 정보
    public int lineColor;
    public float lineWidth;

    // 텍스트 정보
    public String text;

    // 텍스트 배경 정보
    public int fillColor;

    // 텍스트 색상
    public int textColor;
    public int textColorDark;

    // 텍스트 크기 정보
    public float textSizeDp;

    /** 임시 사용 변수 */
    public long beginTimeMsForEditing;
    public long endTimeMsForEditing;

    /**
     * Starts from the same defaults as the empty constructor; each styling field is then
     * reassigned from json, with those defaults used as fallbacks.
     */
    public ToolDrawInfo(JSONObject json) {
        lineColor = DEFAULT_TOOL_COLOR;
        lineWidth = DEFAULT_TOOL_LINE_WIDTH;

        fillColor = DEFAULT_TOOL_COLOR;

        textColor = DEFAULT_TOOL_TEXT_COLOR;
        textColorDark = DEFAULT_TOOL_TEXT_COLOR_DARK;
        textSizeDp = DEFAULT_TEXT_SIZE_DP;

        // When a key is missing or cannot be converted, optString returns an empty value, optInt
        // and optLong return 0, and optDouble returns NaN, so a missing beginValue or endValue
        // stays NaN.
        toolKey = json.optString(e.M(""));
        parentKey = json.optString(ChartSettingData.decodeString(""));
        chartType = json.optInt(e.M(""));
        chartInterval = json.optInt(ChartSettingData.decodeString(""));

        beginValue = json.optDouble(e.M(""));
        beginTimeMs = json.optLong(ChartSettingData.decodeString(""));
        beginPrintTime = json.optString(e.M(""));
        beginBaseTime = json.optString(ChartSettingData.decodeString(""));
        beginLeadingIndex = json.optInt(e.M(""));

        endValue = json.optDouble(ChartSettingData.decodeString(""));
        endTimeMs = json.optLong(e.M(""));
        endPrintTime = json.optString(ChartSettingData.decodeString(""));
        endBaseTime = json.optString(e.M(""));
        endLeadingIndex = json.optInt(ChartSettingData.decodeString(""));

        lineColor = json.optInt(e.M(""));
        // A stored colour of 0, which is fully transparent black, is therefore read back as the
        // default and does not survive a round trip.
        if (lineColor == 0) {
            // 라인 색이 없는 경우엔 기본 색을 사용한다.
            lineColor = DEFAULT_TOOL_COLOR;
        }

        // The double is narrowed to float, and a missing key gives NaN, which stays NaN after the
        // cast and is caught below.
        lineWidth = (float)json.optDouble(ChartSettingData.decodeString(""));
        if (Float.isNaN(lineWidth)) {
            // 라인 두께가 NaN 값이면 기본값으로
            lineWidth = DEFAULT_TOOL_LINE_WIDTH;
        }

        // Unlike the other strings, a missing text stays null, which matches toJSON(), where put
        // with a null value leaves the key out.
        text = json.optString(e.M(""), null);

        fillColor = json.optInt(ChartSettingData.decodeString(""));
        if (fillColor == 0) {
            fillColor = DEFAULT_TOOL_COLOR;
        }

        textColor = json.optInt(e.M(""));
        if (textColor == 0) {
            textColor = DEFAULT_TOOL_TEXT_COLOR;
        }

        textColorDark = json.optInt(ChartSettingData.decodeString(""));
        if (textColorDark == 0) {
            textColorDark = DEFAULT_TOOL_TEXT_COLOR_DARK;
        }

        textSizeDp = (float)json.optDouble(e.M(""));
        if (Float.isNaN(textSizeDp)) {
            textSizeDp = DEFAULT_TEXT_SIZE_DP;
        }
    }

    /**
     * Writes every field except the two editing times. put with a double throws JSONException for
     * NaN or infinity, so an instance read from JSON without beginValue or endValue fails here.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ChartSettingData.decodeString(""), toolKey);
        json.put(e.M(""), parentKey);
        json.put(ChartSettingData.decodeString(""), chartType);
        json.put(e.M(""), chartInterval);

        json.put(ChartSettingData.decodeString(""), beginValue);
        json.put(e.M(""), beginTimeMs);
        json.put(ChartSettingData.decodeString(""), beginPrintTime);
        json.put(e.M(""), beginBaseTime);
        json.put(ChartSettingData.decodeString(""), beginLeadingIndex);

        json.put(e.M(""), endValue);
        json.put(ChartSettingData.decodeString(""), endTimeMs);
        json.put(e.M(""), endPrintTime);
        json.put(ChartSettingData.decodeString(""), endBaseTime);
        json.put(e.M(""), endLeadingIndex);

        json.put(ChartSettingData.decodeString(""), lineColor);
        json.put(e.M(""), lineWidth);

        json.put(ChartSettingData.decodeString(""), text);

        json.put(e.M(""), fillColor);

        json.put(ChartSettingData.decodeString(""), textColor);
        json.put(e.M(""), textColorDark);
        json.put(ChartSettingData.decodeString(""), textSizeDp);

        return json;
    }

    /**
     * Empty instance with only the styling defaults; keys, points and text stay null or zero.
     */
    public ToolDrawInfo() {
        this.lineColor = DEFAULT_TOOL_COLOR;
        this.lineWidth = DEFAULT_TOOL_LINE_WIDTH;

        this.fillColor = DEFAULT_TOOL_COLOR;

        this.textColor = DEFAULT_TOOL_TEXT_COLOR;
        this.textColorDark = DEFAULT_TOOL_TEXT_COLOR_DARK;
        this.textSizeDp = DEFAULT_TEXT_SIZE_DP;
    }

    /**
     * Copies every field, editing times included; the defaults set first are all overwritten by
     * src's values, and src must be non-null.
     */
    public ToolDrawInfo(ToolDrawInfo src) {
        this.lineColor = DEFAULT_TOOL_COLOR;
        this.lineWidth = DEFAULT_TOOL_LINE_WIDTH;

        this.fillColor = DEFAULT_TOOL_COLOR;

        this.textColor = DEFAULT_TOOL_TEXT_COLOR;
        this.textColorDark = DEFAULT_TOOL_TEXT_COLOR_DARK;
        this.textSizeDp = DEFAULT_TEXT_SIZE_DP;

        this.toolKey = src.toolKey;
        this.parentKey = src.parentKey;
        this.chartType = src.chartType;
        this.chartInterval = src.chartInterval;

        this.beginValue = src.beginValue;
        this.beginPrintTime = src.beginPrintTime;
        this.beginBaseTime = src.beginBaseTime;
        this.beginTimeMs = src.beginTimeMs;
        this.beginLeadingIndex = src.beginLeadingIndex;

        this.endValue = src.endValue;
        this.endPrintTime = src.endPrintTime;
        this.endBaseTime = src.endBaseTime;
        this.endTimeMs = src.endTimeMs;
        this.endLeadingIndex = src.endLeadingIndex;

        this.lineColor = src.lineColor;
        this.lineWidth = src.lineWidth;

        this.text = src.text;

        this.fillColor = src.fillColor;

        this.textColor = src.textColor;
        this.textColorDark = src.textColorDark;
        this.textSizeDp = src.textSizeDp;

        this.beginTimeMsForEditing = src.beginTimeMsForEditing;
        this.endTimeMsForEditing = src.endTimeMsForEditing;
    }
}
