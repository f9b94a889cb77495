/*
 * Shows one market's program trading totals as two side-by-side lists: a label column on the left
 * and six numeric columns on the right, with the right side inside a horizontal scroll view. A
 * request is sent when the fragment becomes visible, when a market radio button is checked, or
 * when the event bus reports the matching identifier while the fragment is visible; every path
 * ends in requestData with the current marketCode. responseListener reads sixteen buy and sell
 * values from the reply, derives differences and subtotals, and rebuilds both adapters. Hiding the
 * fragment empties the tables, and destroying its view unsubscribes from the bus.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.trade.RequestKeys;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.investinfo.ProgramTotalProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.core.FormatUtils;
import app.buffer.DateUtil;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;

public class ProgramTotalFragment extends BaseFragment {
    private RadioGroup investRadioGroup;

    /**
     * Because this field is static, it is a single field shared by every instance of the class.
     * Each onCreateView replaces it, and responses write to whichever view was stored last.
     */
    private static TextView investorDateView;

    /**
     * Both adapters stay null until the first successful response, and clearTables checks for
     * that.
     */
    private ListInvestProgramTotalTwoTextAdapter twoTextAdapter = null;
    private ListInvestProgramTotalSixTextAdapter sixTextAdapter = null;
    private ExtListView leftList = null;
    private ExtListView rightList = null;
    /**
     * The market code sent with each request. It starts from ScoreBoard.decode("") in onCreateView
     * and changes only when one of the two market buttons is checked.
     */
    private String marketCode;
    private CustomHorizontalScrollView investorScrollView = null;
    /**
     * These backing lists are reused across responses: they are cleared and refilled rather than
     * replaced, and are passed to each new adapter.
     */
    private ArrayList<ListInvestProgramTotalTwoTextItem> twoTextItems = null;
    private ArrayList<ListInvestProgramTotalSixTextItem> sixTextItems = null;

    @BindView(R.id.scroll_indicator) ImageView scrollIndicator;

    /**
     * This bus callback is registered under the CertificationUserData key. It acts only when the
     * identifier equals the ScoreBoard value and the fragment is visible, and it posts reload to
     * the main handler so that reload, which touches views, runs there.
     */
    private ErrorCallback dataListener = (identifier, data) -> {
        if (ScoreBoard.decode("").equals(identifier)) {
            if (isFragmentVisible())
                MainHandler.getMainHandler().post(() -> {
                    reload();
                });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_total, container, false);

        // Binding has to happen here, before the scroll listener below uses scrollIndicator.
        ButterKnife.bind(this, view);

        // The listener is subscribed here and unsubscribed in onDestroyView, so there is one
        // registration per created view.
        subscribeData();

        investRadioGroup = (RadioGroup) view.findViewById(R.id.invest_radiogroup);
        investRadioGroup.setOnCheckedChangeListener(checkedListener);

        marketCode = ScoreBoard.decode("");

        investorDateView = (TextView) view.findViewById(R.id.investor_date);
        leftList = (ExtListView) view.findViewById(R.id.left_list);
        rightList = (ExtListView) view.findViewById(R.id.right_list);
        twoTextItems = new ArrayList<ListInvestProgramTotalTwoTextItem>();
        sixTextItems = new ArrayList<ListInvestProgramTotalSixTextItem>();

        investorScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.investor_scroll_view);
        investorScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // switch the indicator when either end of the scroll range is reached
                int lastX = investorScrollView.getChildAt(0).getMeasuredWidth() - investorScrollView.getMeasuredWidth();
                // lastX is the largest scroll offset, equal to the child width minus the viewport
                // width; for example, a 900px child in a 600px viewport gives 300. At offset 0 the
                // next-arrow is shown and at 300 the previous-arrow, while any offset in between
                // keeps the last image. If the child is no wider than the viewport, lastX is 0 or
                // negative, so only the first branch can match.
                if (investorScrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll);
                } else if (investorScrollView.getScrollX() == lastX) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll);
                }
            }
        });

        return view;
    }

    /**
     * Empties both lists whenever the fragment is hidden, and onFragmentVisible requests fresh
     * data later. This requires onCreateView to have run, because clearTables dereferences the
     * lists.
     */
    @Override public void onFragmentInvisible() { clearTables(); }

    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the two market buttons change marketCode. Any other checked id keeps the
            // previous code but still resets scrolling and sends a new request.
            switch (checkedId) {
                case R.id.invest_kospi_button:
                    marketCode = PacketDispatcher.decode("");
                    break;
                case R.id.invest_kosdaq_button:
                    marketCode = DateUtil.xorDecode("");
                    break;
            }

            // The scroll positions of both lists and the horizontal view are reset together, so
            // the label rows stay aligned with the value rows for the new data.
            CommonUtils.resetScrollPositions(leftList, rightList, investorScrollView);

            requestData(marketCode);
        }
    };

    /**
     * Builds a request under the CertificationUserData key with the ScoreBoard value, writes
     * marketCode into it and sends it. The reply is parsed by ProgramTotalProtocol and delivered
     * to responseListener through the main handler, so the response code can update views
     * directly.
     */
    private void requestData(String marketCode) {
        NetRequest request = new NetRequest(CertificationUserData.xorDecode(""), false, ScoreBoard.decode(""));
        request.writeStringFlush(marketCode, 1);

        request.sendRequest(MainHandler.getMainHandler(), responseListener,
                new ProgramTotalProtocol(HeaderRegistry.cancelHeader));
    }

    private NetRequestTask responseListener = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) {
            // Only SUCCESS updates the screen; any other result leaves the tables as clearTables
            // or the previous response left them. The SUCCESS case has no break and falls into
            // default, which only breaks.
            switch (response.getError()) {
                case SUCCESS:
                    ArrayList<?> data = response.getResponseData();
                    try {
                        // The date field must hold at least eight characters: characters 0-3, 4-5
                        // and 6-7 are joined with the OrganInfo and RequestKeys separators. A
                        // shorter string throws StringIndexOutOfBoundsException, which the catch
                        // below logs, and both tables are left unchanged.
                        String drDate = (String) data.get(ProgramTotalProtocol.Response.DATE.ordinal()); //조회일자

                        drDate = drDate.subSequence(0, 4) + OrganInfo.decrypt("") + drDate.substring(4, 6) + RequestKeys.decode("") +
                                drDate.substring(6, 8);
                        investorDateView.setText(drDate);

                        // The first eight values are cast to Integer and the next eight to Double.
                        // The protocol must deliver exactly those types at these ordinals, or a
                        // ClassCastException ends processing in the catch block.
                        String sMb = ((Integer) data.get(ProgramTotalProtocol.Response.SELL_MB.ordinal())).toString();
                        String sMv = ((Integer) data.get(ProgramTotalProtocol.Response.SELL_MV.ordinal())).toString();
                        String bMb = ((Integer) data.get(ProgramTotalProtocol.Response.BUY_MB.ordinal())).toString();
                        String bMv = ((Integer) data.get(ProgramTotalProtocol.Response.BUY_MV.ordinal())).toString();
                        String sPb = ((Integer) data.get(ProgramTotalProtocol.Response.SELL_PB.ordinal())).toString();
                        String sPv = ((Integer) data.get(ProgramTotalProtocol.Response.SELL_PV.ordinal())).toString();
                        String bPb = ((Integer) data.get(ProgramTotalProtocol.Response.BUY_PB.ordinal())).toString();
                        String bPv = ((Integer) data.get(ProgramTotalProtocol.Response.BUY_PV.ordinal())).toString();
                        String sMp = ((Double) data.get(ProgramTotalProtocol.Response.SELL_MP.ordinal())).toString();
                        String sMa = ((Double) data.get(ProgramTotalProtocol.Response.SELL_MA.ordinal())).toString();
                        String bMp = ((Double) data.get(ProgramTotalProtocol.Response.BUY_MP.ordinal())).toString();
                        String bMa = ((Double) data.get(ProgramTotalProtocol.Response.BUY_MA.ordinal())).toString();
                        String sPp = ((Double) data.get(ProgramTotalProtocol.Response.SELL_PP.ordinal())).toString();
                        String sPa = ((Double) data.get(ProgramTotalProtocol.Response.SELL_PA.ordinal())).toString();
                        String bPp = ((Double) data.get(ProgramTotalProtocol.Response.BUY_PP.ordinal())).toString();
                        String bPa = ((Double) data.get(ProgramTotalProtocol.Response.BUY_PA.ordinal())).toString();
                        //표에 넣을 데이터 가공하기

                        String diffbMb = Integer.toString(Integer.parseInt(bMb) - Integer.parseInt(sMb));
                        String diffbMp = Double.toString(Double.parseDouble(bMp) - Double.parseDouble(sMp));
                        String diffbMv = Integer.toString(Integer.parseInt(bMv) - Integer.parseInt(sMv));
                        String diffbMa = Double.toString(Double.parseDouble(bMa) - Double.parseDouble(sMa));
                        // Each difference above is buy minus sell; for example, BUY_MB 120 and
                        // SELL_MB 100 give diffbMb "20". Each sum below adds the two pairs on one
                        // side, and the sumdiff values add the two differences. Integer sums wrap
                        // on overflow without an error, and Double.toString can produce exponent
                        // form such as 1.0E7 for large values.
                        String sumsMb = Integer.toString(Integer.parseInt(sMb) + Integer.parseInt(sMv));
                        String sumsMp = Double.toString(Double.parseDouble(sMp) + Double.parseDouble(sMa));
                        String sumbMb = Integer.toString(Integer.parseInt(bMb) + Integer.parseInt(bMv));
                        String sumbMp = Double.toString(Double.parseDouble(bMp) + Double.parseDouble(bMa));
                        String sumdiffsMb = Integer.toString(Integer.parseInt(diffbMb) + Integer.parseInt(diffbMv));
                        String sumdiffsMp = Double.toString(Double.parseDouble(diffbMp) + Double.parseDouble(diffbMa));

                        // The same three derived pairs are computed for the SELL_P and BUY_P
                        // fields.
                        String diffbPb = Integer.toString(Integer.parseInt(bPb) - Integer.parseInt(sPb));
                        String diffbPp = Double.toString(Double.parseDouble(bPp) - Double.parseDouble(sPp));
                        String diffbPv = Integer.toString(Integer.parseInt(bPv) - Integer.parseInt(sPv));
                        String diffbPa = Double.toString(Double.parseDouble(bPa) - Double.parseDouble(sPa));
                        String sumsPb = Integer.toString(Integer.parseInt(sPb) + Integer.parseInt(sPv));
                        String sumsPp = Double.toString(Double.parseDouble(sPp) + Double.parseDouble(sPa));
                        String sumbPb = Integer.toString(Integer.parseInt(bPb) + Integer.parseInt(bPv));
                        String sumbPp = Double.toString(Double.parseDouble(bPp) + Double.parseDouble(bPa));
                        String sumdiffsPb = Integer.toString(Integer.parseInt(diffbPb) + Integer.parseInt(diffbPv));
                        String sumdiffsPp = Double.toString(Double.parseDouble(diffbPp) + Double.parseDouble(diffbPa));

                        // The combined values add the M and P groups field by field (for example,
                        // sumsPMb = sMb + sPb) and then total each side. diffbPMb adds the two
                        // differences, which equals sumbPMb minus sumsPMb.
                        String sumsPMb = Integer.toString(Integer.parseInt(sMb) + Integer.parseInt(sPb));
                        String sumsPMp = Double.toString(Double.parseDouble(sMp) + Double.parseDouble(sPp));
                        String sumsPMv = Integer.toString(Integer.parseInt(sMv) + Integer.parseInt(sPv));
                        String sumsPMa = Double.toString(Double.parseDouble(sMa) + Double.parseDouble(sPa));
                        String sumsPMbv = Integer.toString(Integer.parseInt(sumsPMb) + Integer.parseInt(sumsPMv));
                        String sumsPMpa = Double.toString(Double.parseDouble(sumsPMp) + Double.parseDouble(sumsPMa));
                        String sumbPMb = Integer.toString(Integer.parseInt(bMb) + Integer.parseInt(bPb));
                        String sumbPMp = Double.toString(Double.parseDouble(bMp) + Double.parseDouble(bPp));
                        String sumbPMv = Integer.toString(Integer.parseInt(bMv) + Integer.parseInt(bPv));
                        String sumbPMa = Double.toString(Double.parseDouble(bMa) + Double.parseDouble(bPa));
                        String sumbPMbv = Integer.toString(Integer.parseInt(sumbPMb) + Integer.parseInt(sumbPMv));
                        String sumbPMpa = Double.toString(Double.parseDouble(sumbPMp) + Double.parseDouble(sumbPMa));
                        String diffbPMb = Integer.toString(Integer.parseInt(diffbMb) + Integer.parseInt(diffbPb));
                        String diffbPMp = Double.toString(Double.parseDouble(diffbMp) + Double.parseDouble(diffbPp));
                        String diffbPMv = Integer.toString(Integer.parseInt(diffbMv) + Integer.parseInt(diffbPv));
                        String diffbPMa = Double.toString(Double.parseDouble(diffbMa) + Double.parseDouble(diffbPa));
                        String sumdiffPMb = Integer.toString(Integer.parseInt(diffbPMb) + Integer.parseInt(diffbPMv));
                        String sumdiffPMp = Double.toString(Double.parseDouble(diffbPMp) + Double.parseDouble(diffbPMa));
                        // The lists are cleared before refilling so that a repeated response does
                        // not append a second set of nine rows.
                        twoTextItems.clear();
                        sixTextItems.clear();

                        // Nine label rows, one for each value row below, keep both lists the same
                        // length so their rows line up.
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));
                        twoTextItems.add(new ListInvestProgramTotalTwoTextItem(OrganInfo.decrypt(""), RequestKeys.decode("")));

                        // The rows follow a fixed order: the two M-field pairs and their sum, then
                        // the two P-field pairs and their sum, then the three M+P combinations.
                        // Each row holds a sell pair, a buy pair and a difference pair, all passed
                        // through FormatUtils.formatNumber.
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sMb), FormatUtils.formatNumber(sMp), FormatUtils.formatNumber(bMb), FormatUtils.formatNumber(bMp), FormatUtils.formatNumber(diffbMb), FormatUtils.formatNumber(diffbMp)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sMv), FormatUtils.formatNumber(sMa), FormatUtils.formatNumber(bMv), FormatUtils.formatNumber(bMa), FormatUtils.formatNumber(diffbMv), FormatUtils.formatNumber(diffbMa)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sumsMb), FormatUtils.formatNumber(sumsMp), FormatUtils.formatNumber(sumbMb), FormatUtils.formatNumber(sumbMp), FormatUtils.formatNumber(sumdiffsMb), FormatUtils.formatNumber(sumdiffsMp)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sPb), FormatUtils.formatNumber(sPp), FormatUtils.formatNumber(bPb), FormatUtils.formatNumber(bPp), FormatUtils.formatNumber(diffbPb), FormatUtils.formatNumber(diffbPp)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sPv), FormatUtils.formatNumber(sPa), FormatUtils.formatNumber(bPv), FormatUtils.formatNumber(bPa), FormatUtils.formatNumber(diffbPv), FormatUtils.formatNumber(diffbPa)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sumsPb), FormatUtils.formatNumber(sumsPp), FormatUtils.formatNumber(sumbPb), FormatUtils.formatNumber(sumbPp), FormatUtils.formatNumber(sumdiffsPb), FormatUtils.formatNumber(sumdiffsPp)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sumsPMb), FormatUtils.formatNumber(sumsPMp), FormatUtils.formatNumber(sumbPMb), FormatUtils.formatNumber(sumbPMp), FormatUtils.formatNumber(diffbPMb), FormatUtils.formatNumber(diffbPMp)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sumsPMv), FormatUtils.formatNumber(sumsPMa), FormatUtils.formatNumber(sumbPMv), FormatUtils.formatNumber(sumbPMa), FormatUtils.formatNumber(diffbPMv), FormatUtils.formatNumber(diffbPMa)));
                        sixTextItems.add(new ListInvestProgramTotalSixTextItem(FormatUtils.formatNumber(sumsPMbv), FormatUtils.formatNumber(sumsPMpa), FormatUtils.formatNumber(sumbPMbv), FormatUtils.formatNumber(sumbPMpa), FormatUtils.formatNumber(sumdiffPMb), FormatUtils.formatNumber(sumdiffPMp)));

                        // New adapters are created for every response over the same item lists,
                        // and setAdapter replaces the previous ones.
                        twoTextAdapter = new ListInvestProgramTotalTwoTextAdapter(
                                getActivity(), R.layout.list_invest_program_total_twotextitem, twoTextItems);
                        sixTextAdapter = new ListInvestProgramTotalSixTextAdapter(
                                getActivity(), R.layout.list_invest_program_total_sixtextitem, sixTextItems);

                        leftList.setAdapter(twoTextAdapter);
                        rightList.setAdapter(sixTextAdapter);

                    } catch (Exception e) {
                        // Any parse or cast failure is only logged. Views already updated before
                        // the failure, such as the date, keep their new values.
                        e.printStackTrace();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Each time the fragment becomes visible, it clears the tables and sends a new request with
     * the last chosen marketCode.
     */
    @Override public void onFragmentVisible() { reload(); }
    @Override public void onDestroyView() {
        // Unsubscribing before the view is torn down stops dataListener from posting reload
        // against views that no longer exist.
        unregisterListener();
        super.onDestroyView();
    }

    /**
     * Clears the tables first so the old figures disappear while the request is pending. It is
     * also called from the bus callback through the main handler.
     */
    public void reload() {
        clearTables();

        CommonUtils.resetScrollPositions(leftList, rightList, investorScrollView);

        requestData(marketCode);
    }

    public void unregisterListener() {
        // Uses the same key as subscribeData, so both must change together.
        EventBus2.getInstance().unsubscribe(dataListener, CertificationUserData.xorDecode(""));
    }

    public void subscribeData(){
        EventBus2.getInstance().subscribe(CertificationUserData.xorDecode(""), dataListener);
    }

    /**
     * Requires the views created in onCreateView. Both the item lists and the adapters are
     * cleared, and the adapter calls are skipped while they are still null before the first
     * successful response.
     */
    public void clearTables(){
        leftList.resetItems();
        rightList.resetItems();
        twoTextItems.clear();
        sixTextItems.clear();

        if (twoTextAdapter != null)
            twoTextAdapter.clear();

        if (sixTextAdapter != null)
            sixTextAdapter.clear();
    }
}
