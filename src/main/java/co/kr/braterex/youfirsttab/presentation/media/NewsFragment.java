package co.kr.braterex.youfirsttab.presentation.media;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class NewsFragment extends BaseFragment {
    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
