package co.kr.braterex.youfirsttab.manager.trade;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceAccountFields;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceHistoryFields;

import java.util.ArrayList;
import java.util.List;

/** 잔고/미체결 조회 응답을 읽어 화면의 ResultCallback 에 넘긴다. */
public class RequestHelper {
    // AccountBalanceLayout 한 행에서 읽는 위치
    private static final int ORDER_NUMBER = 0;
    private static final int STOCK_CODE = 3;
    private static final int ORDER_TYPE = 4;
    private static final int ORDER_QUANTITY = 14;
    private static final int ORDER_PRICE = 15;
    private static final int UNFILLED_QUANTITY = 17;
    private static final int STOCK_NAME = 23;
    private static final int ORDER_TIME = 28;
    // BalanceAccountFields 한 행의 종목코드 위치
    private static final int HOLDING_CODE = 4;

    /** 잔고 응답(BalanceAccountFields): 보유 종목코드 목록을 code 0 으로 넘긴다. */
    public static boolean handleResult(NetRequest request, ResultCallback<List<String>> callback) {
        List<?> fields = request.getResponseData();
        List<String> codes = new ArrayList<>();
        for (Object row : (List<?>) fields.get(BalanceAccountFields.CODE_41)) {
            codes.add(((List<?>) row).get(HOLDING_CODE).toString().trim());
        }
        return callback.onResult(0, true, codes, null);
    }

    /**
     * 미체결 응답(BalanceHistoryFields): 행이 없고 연속키가 있으면 code 1 로 그 키를, 아니면 code 0 으로
     * BalanceItem 목록(selectedCode 가 있으면 그 종목만)을 data 로 넘긴다.
     */
    public static boolean handleResponse(NetRequest request, ResultCallback<String> callback, String selectedCode) {
        List<?> fields = request.getResponseData();
        List<?> rows = (List<?>) fields.get(BalanceHistoryFields.CODE_15);
        String nextKey = fields.get(BalanceHistoryFields.CODE_11).toString().trim();
        if (rows.isEmpty() && !nextKey.isEmpty()) {
            return callback.onResult(1, true, null, nextKey);
        }

        ArrayList<BalanceItem> items = new ArrayList<>();
        for (Object value : rows) {
            List<?> row = (List<?>) value;
            String code = text(row, STOCK_CODE);
            if (!selectedCode.isEmpty() && !selectedCode.equals(code)) {
                continue;
            }
            items.add(new BalanceItem(text(row, ORDER_NUMBER), text(row, STOCK_NAME), text(row, ORDER_QUANTITY),
                    text(row, UNFILLED_QUANTITY), text(row, ORDER_PRICE), text(row, ORDER_TYPE), code,
                    text(row, ORDER_TIME)));
        }
        return callback.onResult(0, true, null, items);
    }

    private static String text(List<?> row, int index) {
        return row.get(index).toString().trim();
    }
}
