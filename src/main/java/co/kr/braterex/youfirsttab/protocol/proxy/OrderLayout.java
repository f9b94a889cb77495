package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

/**
 * QuotePacketSpec 의 한 행: 종목코드, 종목명, 두 값 코드, 경고 구분과 다섯 개의 구분값
 * (MasterDataManager.parseSecondRows 가 읽는 순서).
 */
public class OrderLayout extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(0, 9);
        addTyped(0, 40);
        addTyped(0, 4);
        addTyped(0, 4);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
    }
}
