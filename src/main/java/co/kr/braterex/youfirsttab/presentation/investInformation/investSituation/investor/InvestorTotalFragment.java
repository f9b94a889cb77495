package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

/**
 * Investor tab "total" (InvestorTabAdapter, tab 0).
 * No request layout of its own exists: it shows the InvestorDailyFragment screen.
 */
public class InvestorTotalFragment extends InvestorDailyFragment {
}
