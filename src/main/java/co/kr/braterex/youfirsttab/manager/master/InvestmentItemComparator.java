package co.kr.braterex.youfirsttab.manager.master;

import java.util.Comparator;

final class InvestmentItemComparator implements Comparator<MasterItem> {
    private final MasterDataManager manager;

    InvestmentItemComparator(MasterDataManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(MasterItem a, MasterItem b) {
        return a.getName().compareTo(b.getName());
    }
}
