package co.kr.braterex.youfirsttab.module.settings;

public interface RealtimeDataListener {
}
