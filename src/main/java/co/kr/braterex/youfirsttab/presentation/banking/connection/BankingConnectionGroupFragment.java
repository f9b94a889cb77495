package co.kr.braterex.youfirsttab.presentation.banking.connection;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class BankingConnectionGroupFragment extends BaseFragment {
    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
