package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalLeftAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

import java.util.ArrayList;

/**
 * Investor tab "total" (InvestorTabAdapter, tab 0): row titles on the left (ListInvestInfoTotalLeftAdapter), the
 * amounts per market on the right (ListInvestInfoTotalRightAdapter). The first commit has no request for this tab, so
 * its lists stay empty.
 */
public class InvestorTotalFragment extends BaseFragment {

    private final ArrayList<Caption> leftItems = new ArrayList<>();
    private final ArrayList<ListInvestInfoTotalRightItem> rightItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investor_total, container, false);
        ((ListView) view.findViewById(R.id.investor_total_left_list)).setAdapter(
                new ListInvestInfoTotalLeftAdapter(getActivity(), R.layout.list_leftlist_name_onetextitem, leftItems));
        ((ListView) view.findViewById(R.id.investor_total_right_list)).setAdapter(
                new ListInvestInfoTotalRightAdapter(getActivity(), R.layout.list_investinfo_total_right_item, rightItems));
        return view;
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
