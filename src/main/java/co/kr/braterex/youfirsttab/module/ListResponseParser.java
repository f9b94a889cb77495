/*
 * Turns four kinds of list responses into display models and hands each list to a callback. Every
 * loader takes the rows and a continuation key from fixed positions in the response data. It
 * builds models into a static list, calls the callback, and records the kind in responseType.
 * Lists, callbacks and responseKey are static and shared, so loaders should not run concurrently.
 * A callback that keeps the list must copy it before returning, because most paths clear it right
 * after.
 */
package co.kr.braterex.youfirsttab.module;

import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.module.net.NetRequest;

import app.buffer.CommonUtils2;
import app.core.FormatUtils;
import app.core.RunnableWithParam;

import java.util.ArrayList;

/**
 * 주식 주문/계좌 응답 파서
 * 여러 유형의 응답 데이터 파싱
 */
public class ListResponseParser {

    /**
     * Gains five entries per successful loadOrders call and is never cleared in this class.
     */
    public static ArrayList<String> summaryFields = new ArrayList<>();
    /**
     * Holds the last parsed kind: 1 after loadOrders, 2 after loadDetails or loadSummary, 0 after
     * loadHistory.
     */
    public static int responseType = 2;
    private static ArrayList<AccountRecord> historyItems = new ArrayList<>();
    private static ArrayList<Photo> orderItems = new ArrayList<>();
    private static ArrayList<AccountRecord> summaryItems = new ArrayList<>();
    static ResponseCallback<ArrayList<AccountRecord>> summaryListCallback;
    static ResponseCallback<ArrayList<Product>> detailListCallback;
    private static ArrayList<Product> detailItems = new ArrayList<>();
    /**
     * The trimmed key from the last loader that got data; each loader overwrites it.
     */
    public static String responseKey;
    private static ResponseCallback<ArrayList<Photo>> orderListCallback;
    private static ResponseCallback<ArrayList<AccountRecord>> historyListCallback;

    /**
     * 주문 내역 파싱
     */
    public static void loadOrders(NetRequest request, ResponseCallback<ArrayList<Photo>> callback) {
        orderListCallback = callback;
        // A null response is reported as code 0, success false and null data, leaving every shared
        // field but the callback unchanged.
        if (request.getResponseData() == null) {
            orderListCallback.onResult(0, false, null, null);
            return;
        }

        ArrayList<?> responseData = request.getResponseData();
        // Order responses keep rows at position 7 and the key at 5. Each row is cast to a list of
        // strings, so other shapes throw ClassCastException.
        Object itemsData = responseData.get(7);
        responseKey = responseData.get(5).toString().trim();

        // 리스트 데이터 수신 처리
        for (ArrayList<String> fields : (ArrayList<ArrayList<String>>) itemsData) {
            // Quantity and price are normalized through a double and blanked when they equal a
            // decoded marker value.
            String quantity = FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(3).toString()));
            String price = FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(4).toString()));
            orderItems.add(new Photo(
                FormatUtils.formatDateWithSeparators(fields.get(0).toString().trim()),
                fields.get(1).toString().trim(),
                fields.get(2).toString().trim(),
                quantity.equals(RunnableWithParam.decodeXor("")) ? "" : quantity,
                price.equals(CommonUtils2.xorDecode("")) ? "" : price,
                FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(5).toString()))
            ));
        }

        responseType = 1;
        // Positions 0 to 3 plus the key are appended, so repeated calls keep growing
        // summaryFields.
        summaryFields.add(responseData.get(0).toString().trim());
        summaryFields.add(responseData.get(1).toString().trim());
        summaryFields.add(responseData.get(2).toString().trim());
        summaryFields.add(responseData.get(3).toString().trim());
        summaryFields.add(responseKey);

        orderListCallback.onResult(0, true, orderItems, null);
        // The callback got this same list, so any reference it kept is emptied here.
        orderItems.clear();
    }

    /**
     * 상세 잔고 파싱
     */
    public static void loadDetails(NetRequest request, ResponseCallback<ArrayList<Product>> callback) {
        detailListCallback = callback;

        // Cleared first because a keyed page below leaves its rows in the list; the next call
        // discards them here.
        detailItems.clear();
        if (request.getResponseData() == null) {
            detailListCallback.onResult(0, false, null, null);
            return;
        }

        ArrayList<?> responseData = request.getResponseData();
        // Detail, history and summary responses all keep rows at position 2 and the key at 0.
        Object itemsData = responseData.get(2);
        responseKey = responseData.get(0).toString().trim();

        // 리스트 데이터 수신 처리
        for (ArrayList<String> fields : (ArrayList<ArrayList<String>>) itemsData) {
            String date = fields.get(0).toString();
            String accountCode = fields.get(13).toString().trim();
            String itemCode = fields.get(25).toString();
            String itemName = fields.get(2).toString();
            String holdingQuantity = fields.get(15).toString();
            String orderQuantity = fields.get(26).toString();
            String purchasePrice = fields.get(14).toString();
            String currentPrice = fields.get(3).toString();
            String profitLoss = fields.get(33).toString();
            String rate = fields.get(38).toString();
            // Integer.parseInt on the raw field drops leading zeros, e.g. "0012" becomes "12", and
            // throws NumberFormatException on blanks or other characters.
            String averageDate = "" + Integer.parseInt(fields.get(29));
            String tradableQuantity = fields.get(17).toString();
            String sellableQuantity = "" + Integer.parseInt(fields.get(5));

            // The current price is blanked on the marker value, otherwise parsed with
            // Long.parseLong and formatted. The purchase price is formatted untrimmed.
            detailItems.add(new Product(
                FormatUtils.formatDateSeparated(date.trim()), accountCode, itemCode.trim(), itemName.trim(),
                holdingQuantity.trim(), orderQuantity.trim(), FormatUtils.formatNumber(purchasePrice),
                currentPrice.equals(RunnableWithParam.decodeXor("")) ? "" : FormatUtils.formatLong(Long.parseLong(currentPrice)),
                profitLoss.trim(), averageDate.trim(), tradableQuantity.trim(), sellableQuantity.trim(), rate));
        }

        responseType = 2;
        // A non-empty key yields code 1 with the key as message and keeps the rows. An empty key
        // yields code 0 and clears them after the callback.
        if (responseKey.length() > 0) {
            detailListCallback.onResult(1, true, detailItems, responseKey);
        } else {
            detailListCallback.onResult(0, true, detailItems, null);
            detailItems.clear();
        }
    }

    /**
     * 이력 파싱
     */
    public static void loadHistory(NetRequest request, ResponseCallback<ArrayList<AccountRecord>> callback) {
        historyListCallback = callback;
        if (request.getResponseData() == null) {
            historyListCallback.onResult(0, false, null, null);
            return;
        }

        ArrayList<?> responseData = request.getResponseData();
        Object itemsData = responseData.get(2);
        responseKey = responseData.get(0).toString().trim();

        // 리스트 데이터 수신 처리
        for (ArrayList<String> fields : (ArrayList<ArrayList<String>>) itemsData) {
            // When the description in field 6 contains either marker, the field 2 amount fills the
            // third constructor slot and the fourth stays blank; otherwise the two slots swap.
            String description = fields.get(6).toString().trim();
            if (description.contains(RunnableWithParam.decodeXor("")) || description.contains(CommonUtils2.xorDecode(""))) {
                historyItems.add(new AccountRecord(FormatUtils.formatDateWithSeparators(fields.get(0).toString().trim()), description, FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(2).toString())), "",
                    FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(4).toString())), null));
            } else {
                historyItems.add(new AccountRecord(FormatUtils.formatDateWithSeparators(fields.get(0).toString().trim()), description, "", FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(2).toString())),
                    FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(4).toString())), null));
            }
        }

        responseType = 0;
        historyListCallback.onResult(0, true, historyItems, null);
        historyItems.clear();
    }

    /**
     * 요약 내역 파싱
     */
    public static void loadSummary(NetRequest request, ResponseCallback<ArrayList<AccountRecord>> callback) {
        summaryListCallback = callback;
        if (request.getResponseData() == null) {
            summaryListCallback.onResult(0, false, null, null);
            return;
        }

        ArrayList<?> responseData = request.getResponseData();
        Object itemsData = responseData.get(2);
        responseKey = responseData.get(0).toString().trim();

        // 리스트 데이터 수신 처리
        for (ArrayList<String> fields : (ArrayList<ArrayList<String>>) itemsData) {
            String accountCode = fields.get(13).toString().trim();
            // Field 3 holds the expected profit or loss, blanked when it equals the marker.
            String expectedPnL = FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(3).toString()));
            // Same slot choice as loadHistory, keyed on the account code from field 13 and using
            // the amount in field 14.
            if (accountCode.contains(CommonUtils2.xorDecode("")) || accountCode.contains(RunnableWithParam.decodeXor(""))) {

                summaryItems.add(new AccountRecord(FormatUtils.formatDateWithSeparators(fields.get(0).toString().trim()), accountCode,
                    FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(14).toString())), "",
                    expectedPnL.equals(CommonUtils2.xorDecode("")) ? "" : expectedPnL, null));
            } else {
                summaryItems.add(new AccountRecord(FormatUtils.formatDateWithSeparators(fields.get(0).toString().trim()), accountCode, "", FormatUtils.formatDouble(FormatUtils.parseDoubleClean(fields.get(14).toString())),
                    expectedPnL.equals(CommonUtils2.xorDecode("")) ? "" : expectedPnL, null));
            }
        }

        responseType = 2;
        summaryListCallback.onResult(0, true, summaryItems, null);
        summaryItems.clear();
    }

}
