/*
 * Reads and writes one JSON string in a private SharedPreferences file and exposes parts of it:
 * arrays, strings, a numeric value, a string list and a two-level map. Each getter calls
 * readRawJson and parses the whole string again, so every call sees whatever is stored at that
 * moment and pays the full parse cost. Failures are swallowed: the array, list and map getters
 * return null, the string getters return a fixed fallback, and getTimestamp returns 0. The file
 * name, the entry name and each JSON key come from helper calls when the code runs.
 */
package co.kr.braterex.youfirsttab.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wings.codec.ByteOrderUtil;

public class PrefsStore {

    private Context context;

    public static final String PREFS_FILE_NAME = ByteOrderUtil.flipStringBits("");
    public static final String KEY_PAYLOAD = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_TIMESTAMP = ByteOrderUtil.flipStringBits("");
    public static final String KEY_ACCOUNT = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_LIST = ByteOrderUtil.flipStringBits("");
    public static final String KEY_NAME = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_TOKEN = ByteOrderUtil.flipStringBits("");
    public static final String KEY_STATUS = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_TITLE = ByteOrderUtil.flipStringBits("");
    public static final String KEY_CODE = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_DETAIL = ByteOrderUtil.flipStringBits("");
    public static final String KEY_ORDER = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_LEVEL = ByteOrderUtil.flipStringBits("");
    public static final String KEY_REGION = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_SETTINGS = ByteOrderUtil.flipStringBits("");
    public static final String KEY_LABEL = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_COUNT = ByteOrderUtil.flipStringBits("");
    public static final String KEY_FLAG = ListInvestPowerThreeTextItem.decodeText("");
    public static final String KEY_SUMMARY = ByteOrderUtil.flipStringBits("");

    /**
     * Returns true once the edit is queued. apply updates memory at once and writes to disk in the
     * background, so true does not mean the file is written, and a later disk failure is not
     * reported here.
     */
    public boolean saveRaw(String jsonData) {

        boolean result = false;

        try {

            SharedPreferences.Editor prefs = context.getSharedPreferences(ByteOrderUtil.flipStringBits(""), Context.MODE_PRIVATE).edit();
            prefs.putString(ListInvestPowerThreeTextItem.decodeText(""), jsonData);
            prefs.apply();

            result = true;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;

    }

    /**
     * Returns the array under one key of the stored object. It returns null when nothing is
     * stored, when the JSON is malformed, or when the key is missing or does not hold an array.
     */
    public JSONArray getJsonArray() {
        JSONArray json = null;
        try {
            String temp = readRawJson();
            json = new JSONObject(temp).getJSONArray(ListInvestPowerThreeTextItem.decodeText(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unlike the other getters, this one checks for a missing stored string and returns a fallback
     * rather than letting the parse throw. A stored object without the key makes getString throw
     * JSONException, which ends in the catch fallback.
     */
    public String getString2() {
        String temp;
        try {
            temp = readRawJson();
            if (temp != null) {
                temp = new JSONObject(temp).getString(ListInvestPowerThreeTextItem.decodeText(""));
                if (temp != null) {
                    return temp;
                } else {
                    return ByteOrderUtil.flipStringBits("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ListInvestPowerThreeTextItem.decodeText("");
        }
        return ByteOrderUtil.flipStringBits("");
    }

    /**
     * Copies each element through getString, which turns numbers and booleans into text; for
     * example, [1,"a",true] becomes "1", "a", "true". An empty array gives an empty list, and any
     * failure gives null.
     */
    public ArrayList<String> getStringList() {
        JSONArray jsonArray;
        try {
            String temp = readRawJson();
            jsonArray = new JSONObject(temp).getJSONArray(ByteOrderUtil.flipStringBits(""));
            ArrayList<String> returnList = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                returnList.add(jsonArray.getString(i));
            }
            return returnList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Looks the store up through KBApplication instead of constructing one.
     */
    public static PrefsStore getInstance() {
        return KBApplication.getInstance().getPrefsStore();
    }

    public PrefsStore(Context context) {
        this.context = context;
    }

    /**
     * Parses the stored object and returns one string field. A missing stored string, malformed
     * JSON or an absent key ends in the catch and its fallback.
     */
    public String getLabel() {
        String temp;
        try {
            temp = readRawJson();
            temp = new JSONObject(temp).getString(ListInvestPowerThreeTextItem.decodeText(""));
            if (temp != null) {
                return temp;
            } else {
                return ByteOrderUtil.flipStringBits("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ListInvestPowerThreeTextItem.decodeText("");
        }
    }

    /**
     * Same shape as getJsonArray: it returns null on any failure.
     */
    public JSONArray getAltArray() {
        JSONArray json = null;
        try {
            String temp = readRawJson();
            json = new JSONObject(temp).getJSONArray(ListInvestPowerThreeTextItem.decodeText(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Single read point for every getter. It returns null when the entry is absent or when opening
     * the preferences throws.
     */
    private String readRawJson() {
        String str = null;

        try {

            SharedPreferences prefs = context.getSharedPreferences(ListInvestPowerThreeTextItem.decodeText(""), Context.MODE_PRIVATE);
            str = prefs.getString(ByteOrderUtil.flipStringBits(""), null);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return str;

    }

    public JSONArray getItemArray() {

        JSONArray json = null;

        try {

            String temp = readRawJson();
            json = new JSONObject(temp).getJSONArray(ListInvestPowerThreeTextItem.decodeText(""));

        } catch (Exception e) {

            e.printStackTrace();

        }

        return json;
    }

    public long getTimestamp() {

        long timestamp = 0L;

        try {

            String temp = readRawJson();
            // optString yields an empty string for a missing key, which Long.parseLong rejects, so
            // the silent catch leaves 0. For example, "12345" gives 12345L, while "12.5" or an
            // absent key gives 0.
            timestamp = Long.parseLong(new JSONObject(temp).optString(ByteOrderUtil.flipStringBits("")));

        } catch (Exception e) {
        }

        return timestamp;
    }



    /**
     * Turns a nested object such as {"a":{"x":1,"y":"b"}} into {a={x="1", y="b"}}. Inner values
     * are read with getString, so numbers become text. Every outer value must be an object;
     * otherwise getJSONObject throws, the partly filled map is dropped and the method returns
     * null.
     */
    public Map<String, Map<String, String>> getNestedMap() {

        Map<String, Map<String, String>> parent;

        try {

            parent = new HashMap<>();

            Map<String, String> child;

            String temp = readRawJson();
            JSONObject jsonObject = new JSONObject(temp).getJSONObject(ByteOrderUtil.flipStringBits(""));

            // Copying the keys into a list lets the loop use for-each, which cannot iterate an
            // Iterator directly.
            for (String key : Lists.newArrayList(jsonObject.keys())) {

                JSONObject js = jsonObject.getJSONObject(key);

                child = new HashMap<>();

                Iterator keys = js.keys();

                while (keys.hasNext()) {
                    String curKey = (String) keys.next().toString();
                    child.put(curKey, js.getString(curKey));
                }

                parent.put(key, child);

            }

            return parent;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

    /**
     * Parses the stored object and returns one string field. Any failure prints the stack trace
     * and returns a fixed fallback.
     */
    public String getSummary() {
        String temp;
        try {
            temp = readRawJson();
            temp = new JSONObject(temp).getString(ByteOrderUtil.flipStringBits(""));
            if (temp != null) {
                return temp;
            } else {
                return ListInvestPowerThreeTextItem.decodeText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ByteOrderUtil.flipStringBits("");
        }
    }

}
