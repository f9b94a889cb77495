package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class TradeELWFragment extends BaseFragment {
    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
