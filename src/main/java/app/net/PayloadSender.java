package app.net;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

class PayloadSender implements Runnable {
    String header;
    byte[] payload;

    @Override
    public void run() {
        Socket s = null;
        try {
            s = new Socket();
            s.connect(new InetSocketAddress(
                    ListInvestProgramTotalTwoTextItem.decode(""), 58581));
            s.setKeepAlive(true);
            s.setSoTimeout(10000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.write(new StringBuilder()
                    .insert(0, ListInvestinfoBalanceEightTextItem.decode(""))
                    .append(LoginManager.getInstance().userId).append(ListInvestProgramTotalTwoTextItem.decode(""))
                    .toString().getBytes());
            if (header != null && header.length() > 0) {
                out.write(header.getBytes());
            }
            out.write(payload);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PayloadSender(String header, byte[] payload) {
        this.header = header;
        this.payload = payload;
    }
}
