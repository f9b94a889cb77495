/*
 * Binds eleven TextViews from an inflated trade dialog layout to fields of a TradeConfirmDialog,
 * and releases them again. The constructor looks up each view by id and stores it on the target.
 * unbind nulls those same fields and the target reference, so it may be called only once per
 * binding.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightItem;

public class TradeDialogViewBinder implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to detect a repeated call.
   */
  private TradeConfirmDialog target;

  @Override public void unbind() {
    TradeConfirmDialog target = this.target;
    // A second unbind finds the reference already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException(ListInvestInfoDailyStockRightItem.decodeText(""));
    this.target = null;

    // Nulling each view field leaves the dialog holding no references to the old view hierarchy.
    target.titleText = null;
    target.accountText = null;
    target.stockCodeText = null;
    target.stockNameText = null;
    target.trade1Text = null;
    target.trade2Text = null;
    target.trade3Text = null;
    target.trade4Text = null;
    target.trade5Text = null;
    target.trade6Text = null;
    target.trade7Text = null;
  }

  public TradeDialogViewBinder(TradeConfirmDialog target, View view) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view is not a
    // TextView. The third argument is the description used in that error. All eleven views must
    // therefore exist in the layout passed in.
    target.titleText = Utils.findRequiredViewAsType(view, R.id.dialog_trade_title, FingerprintCertViewHolder.xorString(""), TextView.class);
    target.accountText = Utils.findRequiredViewAsType(view, R.id.dialog_trade_account, ListInvestInfoDailyStockRightItem.decodeText(""), TextView.class);
    target.stockCodeText = Utils.findRequiredViewAsType(view, R.id.dialog_trade_stock_code, FingerprintCertViewHolder.xorString(""), TextView.class);
    target.stockNameText = Utils.findRequiredViewAsType(view, R.id.dialog_trade_stock_name, ListInvestInfoDailyStockRightItem.decodeText(""), TextView.class);
    target.trade1Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_1, FingerprintCertViewHolder.xorString(""), TextView.class);
    target.trade2Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_2, ListInvestInfoDailyStockRightItem.decodeText(""), TextView.class);
    target.trade3Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_3, FingerprintCertViewHolder.xorString(""), TextView.class);
    target.trade4Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_4, ListInvestInfoDailyStockRightItem.decodeText(""), TextView.class);
    target.trade5Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_5, FingerprintCertViewHolder.xorString(""), TextView.class);
    target.trade6Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_6, ListInvestInfoDailyStockRightItem.decodeText(""), TextView.class);
    target.trade7Text = Utils.findRequiredViewAsType(view, R.id.dialog_trade_7, FingerprintCertViewHolder.xorString(""), TextView.class);
  }
}
