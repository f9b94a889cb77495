package co.kr.braterex.youfirsttab.presentation.banking.inquiry;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class BankingSimpleInquiryGroupFragment extends BaseFragment {
    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
