package co.kr.braterex.youfirsttab.manager.master;

public interface MasterDataListener {
    void onResult(int step, String message);
}
