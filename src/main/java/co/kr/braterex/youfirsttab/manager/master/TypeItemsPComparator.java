package co.kr.braterex.youfirsttab.manager.master;

import java.util.Comparator;

final class TypeItemsPComparator implements Comparator<MasterItem> {
    private final MasterDataManager manager;

    TypeItemsPComparator(MasterDataManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(MasterItem a, MasterItem b) {
        return a.getCode().compareTo(b.getCode());
    }
}
