/*
 * Fragment with no behaviour of its own: both visibility callbacks required by BaseFragment are
 * empty.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class StockMemoFragment extends BaseFragment {

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }
}
