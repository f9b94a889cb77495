/*
 * Parses order, balance, account and settings responses into row models and delivers them through
 * callbacks. Each parser stores its callback in a static field, reads fixed positions of the
 * response data and fills a shared static list. It then calls back and, on most paths, clears the
 * list afterwards, so a callback must copy any data it keeps. The order and account parsers build
 * rows only when the declared record count equals the actual row count. For those two parsers, a
 * non-empty error message replaces the rows with code 1. The balance parser also pushes summary
 * totals to BalanceFragment before checking rows.
 */
package co.kr.braterex.youfirsttab.module;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.certification.Row;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.balance.BalanceFragment;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceProtocol;

import app.core.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponseParser {

    private static ArrayList<Listing> orderResults = new ArrayList<>();
    private static ArrayList<Task> accountItems = new ArrayList<>();
    private static ArrayList<Row> balanceItems = new ArrayList<>();
    private static ArrayList<String> settingsValues = new ArrayList<>();
    private static ResultCallback<ArrayList<Task>> accountCallback;
    private static ResultCallback<ArrayList<String>> settingsCallback;
    private static ResultCallback<ArrayList<Listing>> orderCallback;
    private static ResultCallback<ArrayList<Row>> balanceCallback;

    public static void parseOrders(NetRequest request, ResultCallback<ArrayList<Listing>> callback) {
        orderCallback = callback;
        if (request.getResponseData() == null) {
            // A null response counts as success with null data, so callbacks must null-check data
            // rather than rely on the flag.
            orderCallback.onResult(0, true, null, null);
            orderResults.clear();
            return;
        }

        List<List<String>> orderData;
        ArrayList<?> responseData = request.getResponseData();
        // Order responses keep rows at 8, the error message at 6 and the declared row count at 7.
        orderData = (List<List<String>>) responseData.get(8);
        String errorMsg = responseData.get(6).toString().trim();
        // Integer.parseInt on the untrimmed value throws NumberFormatException if it carries
        // spaces.
        int recordCount = Integer.parseInt(responseData.get(7).toString());

        // On a count mismatch no rows are added, but the callback below still runs.
        if (recordCount == orderData.size()) {
            ArrayList<String> orderFields = new ArrayList<>();
            for (List<String> record : orderData) {
                // The scratch list is reused per record. Listing receives its strings before the
                // next clear, so built rows keep their values.
                orderFields.clear();

                // 종목코드
                String itemCode = record.get(BalanceProtocol.Response.ITEM_CODE.ordinal()).toString().trim().substring(1);
                // The lookup result is dereferenced next, so it must not be null.
                MasterItem masterItem = MasterDataManager.getInstance().findItem(itemCode);

                // The master-data name wins; the response's own name is used only when the master
                // item has none.
                orderFields.add(masterItem.getName() == null ? record.get(BalanceProtocol.Response.ITEM_NAME.ordinal()).toString().trim() : masterItem.getName()); // 종목명
                orderFields.add(record.get(BalanceProtocol.Response.TRADE_TYPE.ordinal()).toString().trim()); // 거래구분
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(BalanceProtocol.Response.ORDER_PRICE.ordinal()).toString()))); // 주문가격
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(BalanceProtocol.Response.BALANCE_QUANTITY.ordinal()).toString()))); // 잔고수량
                // Parsing through a long strips leading zeros, e.g. "0012" becomes "12".
                orderFields.add(Long.toString(Long.parseLong(record.get(BalanceProtocol.Response.QUANTITY.ordinal()).toString()))); // 수량
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(BalanceProtocol.Response.ORDER_AMOUNT.ordinal()).toString()))); // 주문금액
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(BalanceProtocol.Response.FILLED_AMOUNT.ordinal()).toString()))); // 체결금액
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(BalanceProtocol.Response.UNFILLED_AMOUNT.ordinal()).toString()))); // 미체결금액
                orderFields.add(itemCode); // 종목코드
                orderFields.add("");
                orderFields.add(ELWSelectItemList.xorDecode(""));
                orderFields.add(MainHandler.xorDecode(""));

                // Listing arguments follow the order in which orderFields was filled, ending with
                // the blank and the two decoded constants.
                orderResults.add(new Listing(orderFields.get(0), orderFields.get(1), orderFields.get(2), orderFields.get(3),
                    orderFields.get(4), orderFields.get(5), orderFields.get(6), orderFields.get(7), orderFields.get(8),
                    orderFields.get(9), orderFields.get(10), orderFields.get(11)));
            }
        }

        // 에러 메시지
        if (errorMsg.length() > 0) {
            // An error message yields code 1 with null data and the message as the extra object.
            orderCallback.onResult(1, true, null, errorMsg);
        } else {
            orderCallback.onResult(0, true, orderResults, null);
            orderResults.clear();
        }
    }

    public static void parseBalance(NetRequest request, ResultCallback<ArrayList<Row>> callback) {
        balanceCallback = callback;

        if (request.getResponseData() == null) {
            balanceCallback.onResult(0, true, null, null);
            balanceItems.clear();
            return;
        }

        ArrayList<?> responseData = request.getResponseData();
        // Balance responses keep records at 41, the declared count at 39, and summary totals at 0,
        // 2 to 10 and 35.
        ArrayList<ArrayList<String>> summaryRecords = (ArrayList<ArrayList<String>>) responseData.get(41);
        // The summary below is pushed to BalanceFragment before the count check, so it updates
        // even when records are rejected.
        int recordCount = Integer.parseInt(responseData.get(39).toString());

        // 요약 정보 전달
        BalanceFragment.setBalanceSummary(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(0).toString())),
            "",
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(2).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(3).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(4).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(5).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(6).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(7).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(8).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(9).toString())),
            FormatUtils.formatDouble(FormatUtils.parseDoubleClean(responseData.get(10).toString())),
            FormatUtils.formatFloatWithUnit(Float.parseFloat(responseData.get(35).toString()), true));

        // 검증: 설명된 레코드 개수와 실제 데이터 수 확인
        if (recordCount != summaryRecords.size()) {
            // 레코드 개수 불일치이지만 기존 데이터 반환
            balanceCallback.onResult(0, true, balanceItems, null);
            // On a count mismatch no rows are built; the shared list is passed as it stood and
            // then cleared.
            balanceItems.clear();
            return;
        }

        ArrayList<String> recordFields = new ArrayList<>();

        // 레코드 처리
        for (ArrayList<String> record : summaryRecords) {
            // recordFields is reused per record, and Row takes its strings before the next clear.
            recordFields.clear();

            // 종목코드
            String rawItemCode = record.get(4).toString().trim();
            String itemCode;
            MasterItem masterItem;
            // Codes longer than six characters lose their first character before lookup, e.g.
            // "X123456" gives "123456". Shorter ones give an empty code and a new MasterItem in
            // place of a lookup.
            if (rawItemCode.length() > 6) {
                itemCode = rawItemCode.substring(1);
                masterItem = MasterDataManager.getInstance().findItem(itemCode);
            } else {
                masterItem = new MasterItem();
                itemCode = "";
            }

            // Row arguments follow this order: record fields 1, code, 5, 6, name, 9, 11, 7, 8, 14,
            // 10, 12, 13 and 16.
            recordFields.add(record.get(1).toString().trim());
            recordFields.add(itemCode);  // stockCode
            recordFields.add(record.get(5).toString().trim());
            recordFields.add(record.get(6).toString().trim());
            recordFields.add(masterItem.getName() == null ? record.get(3).toString().trim() : masterItem.getName());  // stockName
            // Fields 9 and 10 are parsed as float before double formatting, unlike the other
            // amounts.
            recordFields.add(FormatUtils.formatDouble(FormatUtils.parseFloatClean(record.get(9).toString())));
            recordFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(11).toString())));
            recordFields.add(FormatUtils.formatInt(FormatUtils.parseIntClean(record.get(7).toString())));
            String repurchaseDate = FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(8).toString()));
            // Field 8's formatted value is blanked when it equals a decoded marker.
            recordFields.add(repurchaseDate.equals(MainHandler.xorDecode("")) ? "" : repurchaseDate);
            // Float.parseFloat throws NumberFormatException when field 14 is not numeric.
            recordFields.add(FormatUtils.formatFloatWithUnit(Float.parseFloat(record.get(14).toString()), true));
            recordFields.add(FormatUtils.formatDouble(FormatUtils.parseFloatClean(record.get(10).toString())));
            recordFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(12).toString())));
            recordFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(13).toString())));
            recordFields.add(record.get(16).toString().trim());

            // Row 객체 생성 및 추가
            balanceItems.add(new Row(recordFields.get(0), recordFields.get(1), recordFields.get(2), recordFields.get(3),
                recordFields.get(4), recordFields.get(5), recordFields.get(6), recordFields.get(7), recordFields.get(8),
                recordFields.get(9), recordFields.get(10), recordFields.get(11), recordFields.get(12),
                recordFields.get(13)));
        }

        // The list is cleared right after the callback returns.
        balanceCallback.onResult(0, true, balanceItems, null);
        balanceItems.clear();
    }

    public static void parseAccounts(NetRequest request, ResultCallback<ArrayList<Task>> callback) {
        accountCallback = callback;
        if (request.getResponseData() == null) {
            accountCallback.onResult(0, true, null, null);
            accountItems.clear();
            return;
        }

        ArrayList<?> responseData = request.getResponseData();
        // Account responses keep rows at 5, the error message at 3 and the declared count at 4;
        // rows are built only when the count matches.
        ArrayList<ArrayList<String>> listData = (ArrayList<ArrayList<String>>) responseData.get(5);
        String errorMsg = responseData.get(3).toString();
        int recordCount = Integer.parseInt(responseData.get(4).toString());

        if (recordCount == listData.size()) {
            ArrayList<String> orderFields = new ArrayList<>();
            for (ArrayList<String> record : listData) {
                orderFields.clear();

                // Each row becomes a date plus three amounts taken from fields 1 to 3.
                orderFields.add(FormatUtils.formatDateSeparated(record.get(0).toString())); // 날짜
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(1).toString())));
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(2).toString())));
                orderFields.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(3).toString())));

                accountItems.add(new Task(orderFields.get(0), orderFields.get(1), orderFields.get(2), orderFields.get(3)));
            }
        }

        // 에러 메시지
        if (errorMsg.trim().length() > 0) {
            // The message is tested after trimming but passed on untrimmed.
            accountCallback.onResult(1, true, null, errorMsg);
        } else {
            accountCallback.onResult(0, true, accountItems, null);
            accountItems.clear();
        }
    }

    public static void parseSettings(NetRequest request, ResultCallback<ArrayList<String>> callback) {
        settingsCallback = callback;
        if (request.getResponseData() == null) {
            // Unlike the other three parsers, a null settings response is reported with success
            // false.
            settingsCallback.onResult(0, false, null, null);
            settingsValues.clear();
            return;
        }

        ArrayList<?> responseData = request.getResponseData();

        // 앞의 네 항목은 빈 값으로 채움
        settingsValues.add("");
        settingsValues.add("");
        settingsValues.add("");
        settingsValues.add("");

        // Cash comes from position 5 and credit from position 6.
        String cash = responseData.get(5).toString();
        settingsValues.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(cash)));

        String credit = responseData.get(6).toString();
        settingsValues.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(credit)));

        settingsCallback.onResult(0, true, settingsValues, null);
        // Cleared after the callback so the next call starts again at index 0.
        settingsValues.clear();

    }

}
