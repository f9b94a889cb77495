package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestinfoFourteenTypeTextAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

import java.util.ArrayList;

/**
 * Investor tab "by type" (InvestorTabAdapter, tab 2): rows of fourteen investor types
 * (ListInvestinfoFourteenTypeTextAdapter). The first commit has no request for this tab, so its list stays empty.
 */
public class InvestorTypeFragment extends BaseFragment {

    private final ArrayList<ListFourteenTextItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investor_type, container, false);
        ((ListView) view.findViewById(R.id.investor_type_list)).setAdapter(
                new ListInvestinfoFourteenTypeTextAdapter(getActivity(), R.layout.list_investinfo_type_fourteen_item, items));
        return view;
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
