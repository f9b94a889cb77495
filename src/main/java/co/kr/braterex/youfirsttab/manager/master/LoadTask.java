package co.kr.braterex.youfirsttab.manager.master;

/**
 * 로컬 마스터 파일을 모두 읽어 메모리에 올린다(백그라운드 스레드).
 */
final class LoadTask implements Runnable {
    private final MasterDataManager manager;
    private final MasterDataListener listener;

    LoadTask(MasterDataManager manager, MasterDataListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.loadInvestmentFile();
        manager.loadSecondFile();
        manager.loadTypeQZItems(true);
        manager.loadTypeQZItems(false);
        manager.loadFifthFile();
        manager.loadSixthFile();
        manager.loadSeventhFile();

        if (manager.isLoaded()) {
            manager.notifyListener(listener, MasterDataManager.STEP_RESULT_1, null);
        } else {
            manager.notifyListener(listener, MasterDataManager.STEP_RESULT_2, null);
        }
    }
}
