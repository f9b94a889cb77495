package co.kr.braterex.youfirsttab.manager.trade;

import co.kr.braterex.youfirsttab.module.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 체결/미체결 조회(BalanceHistoryFields)와 잔고 조회의 응답을 화면의 콜백으로 넘긴다.
 * 응답에 다음 조회 키가 있으면 code 1로 그 키를, 없으면 code 0으로 목록을 넘긴다.
 */
public class RequestHelper {
    // BalanceHistoryFields: 다음 조회 키, 매도/매수 금액 합계, 목록
    private static final int NEXT_KEY = 11;
    private static final int SELL_AMOUNT = 8;
    private static final int BUY_AMOUNT = 9;
    private static final int LIST = 15;

    // AccountBalanceLayout 한 행
    private static final int ORDER_NUMBER = 0;
    private static final int REJECTION = 2;
    private static final int ITEM_CODE = 3;
    private static final int ORDER_TYPE = 4;
    private static final int ORDER_DIVISION = 9;
    private static final int ORDER_COUNT = 14;
    private static final int CONCLUSION_COUNT = 15;
    private static final int NOT_CONCLUSION_COUNT = 16;
    private static final int ORDER_PRICE = 17;
    private static final int CONCLUSION_PRICE = 18;
    private static final int NAME = 23;
    private static final int ORDER_TIME = 28;

    /** 체결/미체결 조회 화면: 목록과 매도/매수 금액 합계 */
    public static void handleResponse(NetRequest request, ResultCallback<List<ApiCodes>> callback, BalanceCallback balanceCallback) {
        List<?> fields = request.getResponseData();
        List<?> rows = rows(fields, callback);
        if (rows == null) {
            return;
        }

        List<ApiCodes> items = new ArrayList<>();
        for (Object row : rows) {
            List<?> values = (List<?>) row;
            items.add(new ApiCodes(text(values, ORDER_NUMBER), text(values, ORDER_DIVISION), text(values, ORDER_COUNT),
                    text(values, CONCLUSION_COUNT), text(values, NOT_CONCLUSION_COUNT), text(values, NAME),
                    text(values, ORDER_TYPE), text(values, ORDER_PRICE), text(values, CONCLUSION_PRICE),
                    text(values, REJECTION), text(values, ITEM_CODE)));
        }
        balanceCallback.onBalance(text(fields, SELL_AMOUNT), text(fields, BUY_AMOUNT));
        callback.onResult(0, true, items, null);
    }

    /** 미체결 화면: 종목 코드(selectedCode, 비어 있으면 전체)의 미체결 주문 목록 */
    public static void handleResponse(NetRequest request, ResultCallback<String> callback, String selectedCode) {
        List<?> rows = rows(request.getResponseData(), callback);
        if (rows == null) {
            return;
        }

        ArrayList<BalanceItem> items = new ArrayList<>();
        for (Object row : rows) {
            List<?> values = (List<?>) row;
            String code = text(values, ITEM_CODE);
            if (selectedCode.isEmpty() || code.endsWith(selectedCode)) {
                items.add(new BalanceItem(text(values, ORDER_NUMBER), text(values, NAME), text(values, ORDER_COUNT),
                        text(values, NOT_CONCLUSION_COUNT), text(values, ORDER_PRICE), text(values, ORDER_TYPE), code,
                        text(values, ORDER_TIME)));
            }
        }
        callback.onResult(0, true, null, items);
    }

    /** 잔고 다시 조회: 응답을 받았음을 화면에 알린다. */
    public static void handleResult(NetRequest request, ResultCallback<List<String>> callback) {
        callback.onResult(0, true, null, null);
    }

    /** 다음 조회 키가 있으면 code 1로 그 키를 넘기고 null, 없으면 목록의 행들 */
    private static List<?> rows(List<?> fields, ResultCallback<?> callback) {
        String nextKey = text(fields, NEXT_KEY);
        if (!nextKey.isEmpty()) {
            callback.onResult(1, true, null, nextKey);
            return null;
        }
        return (List<?>) fields.get(LIST);
    }

    private static String text(List<?> values, int index) {
        return values.get(index).toString().trim();
    }
}
