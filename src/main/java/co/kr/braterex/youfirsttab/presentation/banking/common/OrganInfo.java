/*
 * Builds the list of OrganInfo entries, each carrying a name, a code, an optional description and
 * two flags. loadOrganList reads a JSON array held by PrefsStore and maps each element to an
 * entry. When the array is absent or empty, or any element fails to parse, it returns the fixed
 * list from defaultOrganList instead, so callers always get a non-null list. decrypt reverses a
 * position-dependent XOR over a string, and decodeString forwards to it.
 */
package co.kr.braterex.youfirsttab.presentation.banking.common;

import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

import fcl.dialog.AlertDialogTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrganInfo {

    /**
     * The fields are public and mutable, so any holder of an entry can change them. The
     * two-argument constructor leaves description null and both flags false.
     */
    public String name;
    public String code;
    public String description;
    /**
     * Read with getBoolean, so a value JSONObject cannot coerce to boolean throws, which sends
     * loadOrganList to the default list.
     */
    public boolean enabled;
    public boolean active;

    /**
     * Null and zero-length arrays are checked before parsing, so both fall back to
     * defaultOrganList without entering the try block.
     */
    public static List<OrganInfo> loadOrganList() {
        // 데이터 가져오기
        JSONArray jsonArray = PrefsStore.getInstance().getItemArray();

        // 데이터가 없으면 기본값으로 반환
        if (jsonArray == null) {
            return defaultOrganList();
        }

        // 데이터의 길이가 0이면 기본값으로 반환
        if (jsonArray.length() == 0) {
            return defaultOrganList();
        }

        // Parsing is all-or-nothing. If any element throws, for example through a missing key, a
        // non-object element or a wrong type, the entries already parsed are discarded and the
        // whole default list is returned. For example, a three-element array whose third element
        // lacks a key yields the default list, not two entries.
        try {
            List<OrganInfo> organInfos = new ArrayList<>();

            // Each of the five fields comes from a separate getJSONObject(i) lookup on the same
            // element. The constructor takes its arguments as name, code, description, enabled,
            // active, which differs from the read order here.
            for (int i = 0; i < jsonArray.length(); i++) {
                // Read with getString, so a missing key throws JSONException, while a non-string
                // value is converted to its string form rather than rejected.
                String code = jsonArray.getJSONObject(i).getString(ListInvestPowerThreeTextItem.decodeText(""));
                String name = jsonArray.getJSONObject(i).getString(AlertDialogTask.xorDecode(""));
                String description = jsonArray.getJSONObject(i).getString(ListInvestPowerThreeTextItem.decodeText(""));
                boolean enabled = jsonArray.getJSONObject(i).getBoolean(AlertDialogTask.xorDecode(""));
                boolean active = jsonArray.getJSONObject(i).getBoolean(ListInvestPowerThreeTextItem.decodeText(""));

                organInfos.add(new OrganInfo(name, code, description, enabled, active));
            }

            return organInfos;
        } catch (Exception e) {
            // The exception is only printed; the method then falls through to the default list.
            e.printStackTrace();
        }

        return defaultOrganList();
    }

    /**
     * The list is built anew on each call, so callers may modify it without affecting later calls.
     * Every entry uses the two-argument constructor, so description is null and enabled and active
     * are false for all defaults.
     */
    private static List<OrganInfo> defaultOrganList() {
        List<OrganInfo> organInfos = new ArrayList<>();

        // Each line passes the name first and the code second, matching the constructor's
        // parameter order.
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""),
                AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));
        organInfos.add(new OrganInfo(ListInvestPowerThreeTextItem.decodeText(""), AlertDialogTask.xorDecode("")));

        return organInfos;
    }

    /**
     * Leaves active at false; the JSON path uses the five-argument form instead.
     */
    public OrganInfo(String name, String code, String description, boolean enabled) {
        this.name = name;
        this.code = code;
        this.description = description;
        this.enabled = enabled;
    }

    public OrganInfo(String name, String code, String description, boolean enabled, boolean active) {
        this.name = name;
        this.code = code;
        this.description = description;
        this.enabled = enabled;
        this.active = active;
    }

    /**
     * Only name and code are set; description stays null and both flags stay false.
     */
    public OrganInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    // Walks the input from the end, XOR-ing characters with two alternating keys
    public static String decrypt(String input) {
        // Output length equals input length, and a null input throws at input.length(). The key
        // depends on the distance from the end: the last char uses 0xf, the one before it 0x5e,
        // and so on alternately.
        char[] chars = new char[input.length()];
        int i = input.length() - 1;
        // Trace for length 4: the first pass sets chars[3]=in[3]^0xf and chars[2]=in[2]^0x5e,
        // leaving i=1; the next pass sets chars[1] with 0xf and chars[0] with 0x5e, leaving i=-1
        // and ending the loop. For length 3 the second pass sets chars[0] with 0xf and leaves
        // through the break, since no character remains for 0x5e.
        while (i >= 0) {
            char value = input.charAt(i);
            i--;
            // value was read before i was decremented, which is why the write goes to i + 1.
            chars[i + 1] = (char) (value ^ 0xf);
            if (i < 0) {
                break;
            }
            chars[i] = (char) (input.charAt(i) ^ 0x5e);
            i--;
        }
        // XOR with the same key undoes itself, and the keys depend only on position from the end,
        // so applying decrypt twice returns the original string.
        return new String(chars);
    }

    /**
     * A plain alias with no added handling.
     */
    public static String decodeString(String text) { return decrypt(text); }
}
