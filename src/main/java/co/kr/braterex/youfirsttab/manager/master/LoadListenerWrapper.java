package co.kr.braterex.youfirsttab.manager.master;

/**
 * 마스터 로딩이 끝까지 성공하면 오늘 날짜를 기록하고 결과를 원래 리스너에 전달한다.
 */
final class LoadListenerWrapper implements MasterDataListener {
    private final MasterDataManager manager;
    private final MasterDataListener listener;

    LoadListenerWrapper(MasterDataManager manager, MasterDataListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(int step, String message) {
        if (step == MasterDataManager.STEP_RESULT_1) {
            manager.writeFlagFile();
        }
        if (listener != null) {
            listener.onResult(step, message);
        }
    }
}
