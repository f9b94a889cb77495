/*
 * Shows market fund figures as eight amount/change pairs plus a base-date notice, all filled from
 * one FundsProtocol response. onCreateView subscribes a refresh listener on EventBus2, looks up
 * the text views and calls requestFunds. The same request repeats whenever the bus delivers the
 * matching topic, until onDestroyView unsubscribes. Each change value is coloured by its sign, and
 * every field is read by the ordinal of FundsProtocol.Response.
 */
package co.kr.braterex.youfirsttab.presentation.index.interest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.FundsProtocol;

import app.core.FormatUtils;

import fcl.ui.chart.ChartSettingKeys;

import java.util.ArrayList;

public class InterestFundsFragment extends BaseFragment {

    // View
    TextView bottomNotice = null;            // bottom notice
    /**
     * Each category has an amount view and a gap view; only the gap view is recoloured, from the
     * sign of its value.
     */
    TextView customerAmount = null;            // custumer amount
    TextView customerGap = null;            // custumer amount gap
    TextView creditAmount = null;            // credit amount
    TextView creditGap = null;            // credit amount gap
    TextView outstandingAmount = null;            // outstanding amount
    TextView outstandingGap = null;            // outstanding amount gap
    TextView futuresDepositAmount = null;            // futures deposit amount
    TextView futuresDepositGap = null;            // futures deposit amount gap
    TextView stockAmount = null;            // stock amount
    TextView stockGap = null;            // stock amount gap
    TextView mixedAmount = null;            // mixed amount
    TextView mixedGap = null;            // mixed amount gap
    TextView bondAmount = null;            // Bond amount
    TextView bondGap = null;            // Bond amount gap
    TextView mmfAmount = null;            // MMF amount
    TextView mmfGap = null;            // MMF amount gap

    /**
     * 새로고침 이벤트
     */
    private ErrorCallback refreshListener = (topic, data) -> {
        // Matches the topic from ChartSettingKeys.xorDecode, the same one addRefreshListener uses,
        // and posts requestFunds to the main handler so the request always starts on the main
        // thread.
        if (ChartSettingKeys.xorDecode("").equals(topic)) {
            MainHandler.getMainHandler().post(() -> {
                requestFunds();
            });
        }
    };

    /**
     * 초기화
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest_funds, container, false);
        ButterKnife.bind(this,view);

        // The listener only posts work, so subscribing before the views are looked up cannot reach
        // them before onCreateView returns.
        addRefreshListener();

        bottomNotice = (TextView)view.findViewById(R.id.bottom_notice);	//			 데이터 기준
        customerAmount = (TextView)view.findViewById(R.id.customer_amount);	//			 고객
        customerGap = (TextView)view.findViewById(R.id.customer_gap);		//	 		 고객 증감
        creditAmount = (TextView)view.findViewById(R.id.credit_amount);	//			 신용
        creditGap = (TextView)view.findViewById(R.id.credit_gap);			//			 신용 증감
        outstandingAmount = (TextView)view.findViewById(R.id.outstanding_amount); //			 위탁
        outstandingGap = (TextView)view.findViewById(R.id.outstanding_gap); // 			 위탁증감
        futuresDepositAmount = (TextView)view.findViewById(R.id.futures_deposit_amount); // 			 선물예수금
        futuresDepositGap = (TextView)view.findViewById(R.id.futures_deposit_gap); //			 선물예수금 증감
        stockAmount = (TextView)view.findViewById(R.id.stock_amount);	//			 주식
        stockGap = (TextView)view.findViewById(R.id.stock_gap);			//			 주식 증감
        mixedAmount = (TextView)view.findViewById(R.id.mixed_amount);	//			혼합
        mixedGap = (TextView)view.findViewById(R.id.mixed_gap);			// 			혼합 증감
        bondAmount = (TextView)view.findViewById(R.id.bond_amount);		//			 채권
        bondGap = (TextView)view.findViewById(R.id.bond_gap);			//			채권 증감
        mmfAmount = (TextView)view.findViewById(R.id.mmf_amount);		//			 MMF
        mmfGap = (TextView)view.findViewById(R.id.mmf_gap);			//			 MMF 증감

        // First load; every later load comes through refreshListener.
        requestFunds();

        return view;
    }


    /**
     * 증시자금 요청
     */
    private void requestFunds() {
        // The first argument is the same ChartSettingKeys.xorDecode string that names the refresh
        // topic, and the third is the ListInvestinfoBalanceEightTextItem.decode string that is
        // also passed on unsubscribe.
        final NetRequest request = new NetRequest(ChartSettingKeys.xorDecode(""), false, ListInvestinfoBalanceEightTextItem.decode(""));
        // Passes 0x20, the ASCII space, with the values 3 and 1 to writeFillRange before sending.
        request.writeFillRange((byte) 0x20, 3, 1);

        // Here the shared main handler goes to sendRequest, where ExchangePriceFragment passes its
        // own Handler.
        request.sendRequest(MainHandler.getMainHandler(),
                new NetRequestTask() {
                    @Override
                    public void onResponse(NetRequest request) {
                        // Returns once the fragment is detached, because getResources below needs
                        // an attached fragment and would otherwise throw IllegalStateException.
                        if (getActivity() == null) return;
                        ArrayList<?> responseData = request.getResponseData();

                        // BASE_DATE must hold at least eight characters, or the substring calls
                        // below throw StringIndexOutOfBoundsException.
                        String notice01 = (String)responseData.get(FundsProtocol.Response.BASE_DATE.ordinal());
                        // The string is cut at 4, 6 and 8, with the
                        // ListInvestinfoBalanceEightTextItem.decode separator after the first part
                        // and the OrderConclusionItem.decode separator after the second. For
                        // "12345678" this gives "1234", separator, "56", separator, "78", and any
                        // characters past the eighth are dropped.
                        notice01 = notice01.substring(0,4) + ListInvestinfoBalanceEightTextItem.decode("") + notice01.substring(4,6) + OrderConclusionItem.decode("") + notice01.substring(6,8);
                        // The joined date fills the format placeholder of
                        // R.string.index_interest_notice01.
                        bottomNotice.setText(String.format(getResources().getString(R.string.index_interest_notice01), notice01));

                        // Amounts go through FormatUtils.formatDouble; every cell is cast to
                        // Double, so a cell of another type throws ClassCastException.
                        customerAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.CUSTOMER_AMOUNT.ordinal())).doubleValue() ));
                        double customerGapValue = ((Double)responseData.get(FundsProtocol.Response.CUSTOMER_GAP.ordinal())).doubleValue();
                        // The sign picks the colour: above zero gives tintLight, below zero gives
                        // tintMid and exactly zero gives tintDark. A gap of -12.5 turns tintMid,
                        // and NaN fails both tests so it also gets tintDark.
                        customerGap.setTextColor((customerGapValue > 0) ? FormatUtils.tintLight : (customerGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        // The text re-reads the same CUSTOMER_GAP cell instead of formatting
                        // customerGapValue, which yields the same number.
                        customerGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.CUSTOMER_GAP.ordinal())).doubleValue() ));

                        // The credit pair follows the customer pair's read, colour and format
                        // steps, using the CREDIT_AMOUNT and CREDIT_GAP ordinals.
                        creditAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.CREDIT_AMOUNT.ordinal())).doubleValue() ));
                        double creditGapValue = ((Double)responseData.get(FundsProtocol.Response.CREDIT_GAP.ordinal())).doubleValue();
                        creditGap.setTextColor((creditGapValue > 0) ? FormatUtils.tintLight : (creditGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        creditGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.CREDIT_GAP.ordinal())).doubleValue() ));

                        // Outstanding pair; its gap colour uses the same three-way sign test.
                        outstandingAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.OUTSTANDING_AMOUNT.ordinal())).doubleValue() ));
                        double outstandingGapValue = ((Double)responseData.get(FundsProtocol.Response.OUTSTANDING_GAP.ordinal())).doubleValue();
                        outstandingGap.setTextColor((outstandingGapValue > 0) ? FormatUtils.tintLight : (outstandingGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        outstandingGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.OUTSTANDING_GAP.ordinal())).doubleValue() ));

                        // Futures deposit pair, whose change is held in futuresGapValue; a zero
                        // change shows in tintDark.
                        futuresDepositAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.FUTURES_DEPOSIT_AMOUNT.ordinal())).doubleValue() ));
                        double futuresGapValue = ((Double)responseData.get(FundsProtocol.Response.FUTURES_DEPOSIT_GAP.ordinal())).doubleValue();
                        futuresDepositGap.setTextColor((futuresGapValue > 0) ? FormatUtils.tintLight : (futuresGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        futuresDepositGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.FUTURES_DEPOSIT_GAP.ordinal())).doubleValue() ));

                        // Stock pair; these blocks can be reordered freely because each value is
                        // fetched by its own ordinal, not read in sequence.
                        stockAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.STOCK_AMOUNT.ordinal())).doubleValue() ));
                        double stockGapValue = ((Double)responseData.get(FundsProtocol.Response.STOCK_GAP.ordinal())).doubleValue();
                        stockGap.setTextColor((stockGapValue > 0) ? FormatUtils.tintLight : (stockGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        stockGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.STOCK_GAP.ordinal())).doubleValue() ));

                        // Mixed pair; a positive mixedGapValue such as 3 shows in tintLight.
                        mixedAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.MIXED_AMOUNT.ordinal())).doubleValue() ));
                        double mixedGapValue = ((Double)responseData.get(FundsProtocol.Response.MIXED_GAP.ordinal())).doubleValue();
                        mixedGap.setTextColor((mixedGapValue > 0) ? FormatUtils.tintLight : (mixedGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        mixedGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.MIXED_GAP.ordinal())).doubleValue() ));

                        // Bond pair, read from the BOND_AMOUNT and BOND_GAP ordinals.
                        bondAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.BOND_AMOUNT.ordinal())).doubleValue() ));
                        double bondGapValue = ((Double)responseData.get(FundsProtocol.Response.BOND_GAP.ordinal())).doubleValue();
                        bondGap.setTextColor((bondGapValue > 0) ? FormatUtils.tintLight : (bondGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        bondGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.BOND_GAP.ordinal())).doubleValue() ));

                        // The MMF pair is the last block, and nothing else on screen changes after
                        // it.
                        mmfAmount.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.MMF_AMOUNT.ordinal())).doubleValue() ));
                        double mmfGapValue = ((Double)responseData.get(FundsProtocol.Response.MMF_GAP.ordinal())).doubleValue();
                        mmfGap.setTextColor((mmfGapValue > 0) ? FormatUtils.tintLight : (mmfGapValue < 0) ? FormatUtils.tintMid: FormatUtils.tintDark);
                        mmfGap.setText(FormatUtils.formatDouble( ((Double)responseData.get(FundsProtocol.Response.MMF_GAP.ordinal())).doubleValue() ));
                    }

                },
                new FundsProtocol(HeaderRegistry.cancelHeader));
    }


    /**
     * 새로고침 Event 추가
     */
    public void addRefreshListener() {
        // Subscribes under the topic string that refreshListener compares against; onCreateView
        // calls this once per view creation.
        EventBus2.getInstance().subscribe(ChartSettingKeys.xorDecode(""), refreshListener);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view goes away so refresh events no longer start requestFunds,
        // whose callback writes into these views.
        removeRefreshListener();
        super.onDestroyView();
    }

    /**
     * 새로고침 Event 해제
     */
    public void removeRefreshListener() {
        // Removes refreshListener, passing the ListInvestinfoBalanceEightTextItem.decode string as
        // the second argument.
        EventBus2.getInstance().unsubscribe(refreshListener, ListInvestinfoBalanceEightTextItem.decode(""));
    }

    /**
     * 관심 visible 설정
     */
    @Override
    public void onFragmentVisible() {

    }

    /**
     * 관심 invisible 설정
     */
    @Override
    public void onFragmentInvisible() {

    }

}// end class
