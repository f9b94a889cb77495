package co.kr.braterex.youfirsttab.manager.master;

import java.util.Comparator;

final class TypeItemsDComparator implements Comparator<MasterItem> {
    private final MasterDataManager manager;

    TypeItemsDComparator(MasterDataManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(MasterItem a, MasterItem b) {
        return a.getCode().compareTo(b.getCode());
    }
}
