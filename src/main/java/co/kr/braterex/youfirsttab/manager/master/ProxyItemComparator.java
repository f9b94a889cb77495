package co.kr.braterex.youfirsttab.manager.master;

import java.util.Comparator;

final class ProxyItemComparator implements Comparator<DerivativeInfo> {
    private final MasterDataManager manager;

    ProxyItemComparator(MasterDataManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(DerivativeInfo a, DerivativeInfo b) {
        return a.getName().compareTo(b.getName());
    }
}
