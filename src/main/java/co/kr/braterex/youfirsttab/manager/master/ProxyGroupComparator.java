package co.kr.braterex.youfirsttab.manager.master;

import java.util.Comparator;

final class ProxyGroupComparator implements Comparator<MarketEventType> {
    private final MasterDataManager manager;

    ProxyGroupComparator(MasterDataManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(MarketEventType a, MarketEventType b) {
        return a.getName().compareTo(b.getName());
    }
}
