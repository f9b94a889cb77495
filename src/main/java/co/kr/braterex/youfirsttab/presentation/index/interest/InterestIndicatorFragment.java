/*
 * Shows a table of interest-rate indicators, each as a current value and a change, filled from one
 * network request. onCreateView inflates the layout, subscribes refreshListener on the event bus,
 * looks up every TextView and then sends the request. The response callback reads fields by the
 * ordinals of FundsProtocol.Response, turns the first into a reference date for the bottom notice
 * and writes each value and gap pair, colouring each gap by its sign. A matching refresh event
 * posts a new request through the main handler, and onDestroyView removes the listener again. The
 * callback writes straight into the view fields, so they must be looked up before any response
 * arrives.
 */
package co.kr.braterex.youfirsttab.presentation.index.interest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.FundsProtocol;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.FormatUtils;
import app.net.ResponseHandler;
import fcl.ui.chart.ChartValueUpdater;

import java.util.ArrayList;

/**
 *  지표
 */
public class InterestIndicatorFragment extends BaseFragment {


    /**
     * Receives the formatted reference date from the response; stays null until onCreateView looks
     * it up.
     */
    TextView bottomNotice = null;

    /**
     * One Return and Gap pair per indicator row: Return shows the response value and Gap its
     * change. The response callback writes them without null checks, so each must be found in
     * onCreateView before requestIndicators runs.
     */
    TextView houseReturn = null;
    TextView houseGap = null;
    TextView monetary1Return = null;
    TextView monetary1Gap = null;
    TextView monetary2Return = null;
    TextView monetary2Gap = null;
    TextView industrial1Return = null;
    TextView industrial1Gap = null;
    TextView kepco3Return = null;
    TextView kepco3Gap = null;
    TextView corporateAaReturn = null;
    TextView corporateAaGap = null;
    TextView corporateBbbReturn = null;
    TextView corporateBbbGap = null;
    TextView cdReturn = null;
    TextView cdGap = null;
    TextView cpReturn = null;
    TextView cpGap = null;
    TextView government1Return = null;
    TextView government1Gap = null;
    TextView government3Return = null;
    TextView government3Gap = null;
    TextView government5Return = null;
    TextView government5Gap = null;
    TextView government10Return = null;
    TextView government10Gap = null;



    public InterestIndicatorFragment() {
        // Required empty public constructor
    }

    /**
     * Kept in a field so that the same instance can be handed to unsubscribe later. Events with
     * any other key are ignored. A matching key posts requestIndicators to the main handler, so
     * the request and its view writes start from that handler's thread whatever thread delivered
     * the event.
     */
    private ErrorCallback refreshListener = (eventKey, data) -> {
        if(EventKeys.decode("").equals(eventKey)) {
            MainHandler.getMainHandler().post(() -> {
                requestIndicators();
            });
        }
    };

    /**
     * ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
     * Lifecycle method
     * ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
     */
    @Override
    public void onFragmentVisible() {

    }

    /**
     * Visibility changes trigger no work; data loads only in onCreateView and on refresh events.
     */
    @Override
    public void onFragmentInvisible() {

    }

    /**
     * Order matters here: subscribe, find every view, then request, so that the response callback
     * finds all fields set.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_interest_indicator, container, false);

        // Binds any annotated members; the indicator views below are still looked up by hand.
        ButterKnife.bind(this, view);

        // Pairs with unregisterListener in onDestroyView, so each created view holds one
        // subscription for its lifetime.
        registerListener();

        // An id missing from the layout leaves its field null, which only fails later when the
        // response callback writes to it.
        bottomNotice = (TextView) view.findViewById(R.id.bottom_notice);
        houseReturn = (TextView) view.findViewById(R.id.house_return);
        houseGap = (TextView) view.findViewById(R.id.house_gap);
        monetary1Return = (TextView) view.findViewById(R.id.monetary_1_return);
        monetary1Gap = (TextView) view.findViewById(R.id.monetary_1_gap);
        monetary2Return = (TextView) view.findViewById(R.id.monetary_2_return);
        monetary2Gap = (TextView) view.findViewById(R.id.monetary_2_gap);
        industrial1Return = (TextView) view.findViewById(R.id.Industrial_1_return);
        industrial1Gap = (TextView) view.findViewById(R.id.Industrial_1_gap);
        kepco3Return = (TextView) view.findViewById(R.id.kepco_3_return);
        kepco3Gap = (TextView) view.findViewById(R.id.kepco_3_gap);
        corporateAaReturn = (TextView) view.findViewById(R.id.corporate_aa_return);
        corporateAaGap = (TextView) view.findViewById(R.id.corporate_aa_gap);
        corporateBbbReturn = (TextView) view.findViewById(R.id.corporate_bbb_return);
        corporateBbbGap = (TextView) view.findViewById(R.id.corporate_bbb_gap);
        cdReturn = (TextView) view.findViewById(R.id.cd_return);
        cdGap = (TextView) view.findViewById(R.id.cd_gap);
        cpReturn = (TextView) view.findViewById(R.id.cp_return);
        cpGap = (TextView) view.findViewById(R.id.cp_gap);
        government1Return = (TextView) view.findViewById(R.id.gorverment_1_return);
        government1Gap = (TextView) view.findViewById(R.id.gorverment_1_gap);
        government3Return = (TextView) view.findViewById(R.id.gorverment_3_return);
        government3Gap = (TextView) view.findViewById(R.id.gorverment_3_gap);
        government5Return = (TextView) view.findViewById(R.id.gorverment_5_return);
        government5Gap = (TextView) view.findViewById(R.id.gorverment_5_gap);
        government10Return = (TextView) view.findViewById(R.id.gorverment_10_return);
        government10Gap = (TextView) view.findViewById(R.id.gorverment_10_gap);

        // Issued last, after every field above is assigned.
        requestIndicators();

        return view;
    }

    /**
     * Public so that the shared EventBus2 subscription can be dropped outside onDestroyView as
     * well.
     */
    public void unregisterListener() {
        EventBus2.getInstance().unsubscribe(refreshListener, EventKeys.decode(""));
    }

    /**
     * Builds a NetRequest, fills part of its body and sends it with a callback and a FundsProtocol
     * built with HeaderRegistry.cancelHeader. Each call sends a new request, and each response
     * rewrites every view.
     */
    private void requestIndicators() {

        NetRequest netRequest = new NetRequest(EventKeys.decode(""), false, ResponseHandler.decode(""));

        // Byte 32 is the ASCII space character, written with the arguments 3 and 1.
        netRequest.writeFillRange((byte)32, 3,1);

        netRequest.sendRequest(MainHandler.getMainHandler(), new NetRequestTask() {

            @Override
            public void onResponse(NetRequest response) {

                // Fields are read by position, so the order of FundsProtocol.Response must match
                // the order of fields in the response. A field of another type throws
                // ClassCastException on the casts below.
                ArrayList<?> fields = response.getResponseData();


                // The date must hold at least eight characters. A shorter string throws
                // StringIndexOutOfBoundsException and a null throws NullPointerException, which
                // stops every update below. Example: "12345678" splits into year "1234", month
                // "56" and day "78".
                String date = (String) fields.get(FundsProtocol.Response.NOTICE_DATE.ordinal());
                String year = date.substring(0,4);//전체기준년월
                String month = date.substring(4,6);//전체기준년월
                String day = date.substring(6,8);//전체기준년월

                // Inserting at index 0 of an empty builder is the same as appending. The result is
                // year, separator, month, separator, day.
                String formattedDate = new StringBuilder().insert(0,year).append(ListInvestinfoBalanceEightTextItem.decode("")).append(month).append(ChartValueUpdater.decode(""))
                                                          .append(day).toString();
                // The resource string is used as a format pattern, with the joined date as its
                // only argument.
                bottomNotice.setText(String.format(getResources().getString(R.string.index_interest_notice02), formattedDate));

                ///////////////////////////////////////
                // 당월값, 전월대비 설정
                ///////////////////////////////////////

                float value = ((Double) fields.get(FundsProtocol.Response.HOUSE_RETURN.ordinal())).floatValue();//주택금융신용보증기금 주택보증채권 수익률(AAA, %)
                // The false flag is passed the same way for every value and gap in this callback.
                houseReturn.setText(FormatUtils.formatFloatWithUnit(value, false));
                float gap = ((Double) fields.get(FundsProtocol.Response.HOUSE_GAP.ordinal())).floatValue();
                // A positive gap gives tintLight and a negative one tintMid. Zero gives tintDark,
                // and so does NaN, since both comparisons are false for it. Example: 0.05 is
                // tinted tintLight and -0.02 tintMid.
                houseGap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                houseGap.setText(FormatUtils.formatFloatWithUnit(gap, false));


                // Each remaining indicator repeats the same four steps: read value and gap by
                // ordinal, narrow the Double to float, set the value text, then colour and set the
                // gap. A null entry throws NullPointerException on unboxing and leaves later rows
                // unwritten.
                value = ((Double) fields.get(FundsProtocol.Response.MONETARY1_RETURN.ordinal())).floatValue();//통안채(91일)(%)
                monetary1Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.MONETARY1_GAP.ordinal())).floatValue();
                monetary1Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                monetary1Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.MONETARY2_RETURN.ordinal())).floatValue();//통안채(1년)(%)
                monetary2Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.MONETARY2_GAP.ordinal())).floatValue();
                monetary2Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                monetary2Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.INDUSTRIAL1_RETURN.ordinal())).floatValue();//산금채(1년)(%)
                industrial1Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.INDUSTRIAL1_GAP.ordinal())).floatValue();
                industrial1Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                industrial1Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.KEPCO3_RETURN.ordinal())).floatValue();//한국전력(3년)
                kepco3Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.KEPCO3_GAP.ordinal())).floatValue();
                kepco3Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                kepco3Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.CORPORATE_AA_RETURN.ordinal())).floatValue();//회사채(AA-)
                corporateAaReturn.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.CORPORATE_AA_GAP.ordinal())).floatValue();
                corporateAaGap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                corporateAaGap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.CORPORATE_BBB_RETURN.ordinal())).floatValue();//회사채(BBB-)
                corporateBbbReturn.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.CORPORATE_BBB_GAP.ordinal())).floatValue();
                corporateBbbGap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                corporateBbbGap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                // Same steps for the CD row; only the enum constants and view fields change from
                // row to row.
                value = ((Double) fields.get(FundsProtocol.Response.CD_RETURN.ordinal())).floatValue();//CD(91일)(%)
                cdReturn.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.CD_GAP.ordinal())).floatValue();
                cdGap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                cdGap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.CP_RETURN.ordinal())).floatValue();//CP(91일)(%)
                cpReturn.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.CP_GAP.ordinal())).floatValue();
                cpGap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                cpGap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                // Government rows follow for the 1, 3, 5 and 10 year terms, each with the same
                // sign-based colouring.
                value = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT1_RETURN.ordinal())).floatValue();//국고채(1년)
                government1Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT1_GAP.ordinal())).floatValue();
                government1Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                government1Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT3_RETURN.ordinal())).floatValue();//국고채(3년)
                government3Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT3_GAP.ordinal())).floatValue();
                government3Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                government3Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                value = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT5_RETURN.ordinal())).floatValue();//국고채(5년)
                government5Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT5_GAP.ordinal())).floatValue();
                government5Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                government5Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));

                // Last row. If a new indicator is added, it needs a field, a findViewById in
                // onCreateView and a block like this one.
                value = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT10_RETURN.ordinal())).floatValue();//국고채(10년)
                government10Return.setText(FormatUtils.formatFloatWithUnit(value, false));
                gap = ((Double) fields.get(FundsProtocol.Response.GOVERNMENT10_GAP.ordinal())).floatValue();
                government10Gap.setTextColor(gap>0 ? FormatUtils.tintLight: (gap<0 ? FormatUtils.tintMid : FormatUtils.tintDark));
                // Every write in this callback goes to a view found in onCreateView. A response
                // arriving after the view is gone would still write to the old TextView objects.
                government10Gap.setText(FormatUtils.formatFloatWithUnit(gap, false));


            }

        }, new FundsProtocol(HeaderRegistry.cancelHeader));


    }

    /**
     * The listener is removed before the superclass tears down the view, so no refresh is posted
     * after this point through this subscription.
     */
    @Override
    public void onDestroyView() {
        unregisterListener();
        super.onDestroyView();
    }

    /**
     * Called from onCreateView; subscribes refreshListener on the shared EventBus2 instance.
     */
    public void registerListener() {
        EventBus2.getInstance().subscribe(ResponseHandler.decode(""), refreshListener);
    }


}
