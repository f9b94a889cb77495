package co.kr.braterex.youfirsttab.presentation.balance;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class BalanceFragment extends BaseFragment {
    static String[] balanceSummary;

    public static void setBalanceSummary(String deposit, String d1, String d2, String orderable, String withdrawable,
            String purchase, String evaluation, String profit, String total, String loan, String credit, String rate) {
        balanceSummary = new String[] {deposit, d1, d2, orderable, withdrawable, purchase, evaluation, profit, total, loan, credit, rate};
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
