package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

public interface OnOrderDialogResultListener {
    void onOrderDialogResult(boolean ok);
}
