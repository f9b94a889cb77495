package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

/**
 * Investor tab "by type" (InvestorTabAdapter, tab 2).
 * No request layout of its own exists: it shows the InvestorDailyFragment screen.
 */
public class InvestorTypeFragment extends InvestorDailyFragment {
}
