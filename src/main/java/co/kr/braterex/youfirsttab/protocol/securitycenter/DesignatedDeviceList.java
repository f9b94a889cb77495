package co.kr.braterex.youfirsttab.protocol.securitycenter;

import app.net.PacketLayout;

/** 지정단말 목록 응답: 건수, 단말 (단말ID, 단말명, 등록일) */
public class DesignatedDeviceList extends PacketLayout {
    public enum Response {
        DEVICE_COUNT,
        DEVICES
    }

    public static class Device extends PacketLayout {
        public enum Response {
            DEVICE_ID,
            DEVICE_NAME,
            REGISTER_DATE
        }

        @Override
        protected void initLayout() {
            addTyped(0, 20);
            addTyped(0, 40);
            addTyped(0, 8);
        }
    }

    public DesignatedDeviceList(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new Device());
    }
}
