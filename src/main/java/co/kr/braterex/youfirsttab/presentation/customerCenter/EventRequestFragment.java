package co.kr.braterex.youfirsttab.presentation.customerCenter;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class EventRequestFragment extends BaseFragment {
    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
