package app.net;

import android.util.Log;

import app.buffer.ByteBuilder;
import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionItem;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class PacketReader implements Runnable {
    private static final String TAG = "";
    private static final int BUFFER_SIZE = 2048 * 50;
    private boolean paused = false;
    private boolean stopped = false;
    private int totalBytesRead = 0;
    private int messageLength = 0;
    private int MESSAGE_HEAD_SIZE = 0;
    private SocketClient provider;
    private Socket socket;
    private Channel parser;
    private DataInputStream input;
    private byte[] buffer;

    @Override
    public void run() {
        while (!stopped) {
            if (!paused) {
                try {
                    int readBytes = this.input.read(buffer,
                            totalBytesRead, BUFFER_SIZE - totalBytesRead);

                    if (readBytes < 0) {
                        throw new IOException();
                    }
                    totalBytesRead += readBytes;
                    // Dispatch every complete message held in the buffer, keeping any partial remainder.
                    while (totalBytesRead > MESSAGE_HEAD_SIZE) {
                        if (messageLength == 0) {
                            messageLength = this.parser.read(buffer);
                            if (messageLength <= 0 || messageLength > BUFFER_SIZE) {
                                messageLength = 0;
                                throw new IOException();
                            }
                        }
                        if (totalBytesRead < messageLength) {
                            break;
                        }
                        ByteBuilder buf = new ByteBuilder(buffer, 0,
                                messageLength);
                        try {
                            this.parser.fill(buf);
                        } catch (Exception e) {
                            if (LoginManager.getInstance().isDebugMode()) {
                                e.printStackTrace();
                                Log.i(TAG, QuickActionItem.decode(""));
                                FormatUtils.printHexDump(buffer, messageLength);
                            }
                        }
                        totalBytesRead -= messageLength;
                        System.arraycopy(buffer, messageLength, buffer, 0, totalBytesRead);
                        messageLength = 0;

                    }
                } catch (SocketTimeoutException e3) {
                    if (LoginManager.getInstance().isDebugMode()) {
                        Log.i(TAG, ListInvestPowerFiveTextItem.decodeText(""));
                    }
                } catch (IOException e1) {

                    this.provider.handleError(FWNetError.CONNECTION_LOST);
                    stopped = true;
                } catch (Exception e) {
                    String msg = e.getMessage();
                    if (msg == null) {
                        return;
                    }
                    if (msg.equals(QuickActionItem.decode(""))) {
                        this.provider.handleError(FWNetError.CONNECTION_LOST);
                        stopped = true;
                    }
                }
            }
        }
    }

    public void onIdle() {
    }

    public PacketReader(SocketClient tcpClient, Channel parser)
            throws Exception {
        this.provider = tcpClient;
        this.socket = tcpClient.socket;
        this.parser = parser;
        this.input = new DataInputStream(this.socket.getInputStream());
        buffer = new byte[BUFFER_SIZE];
        MESSAGE_HEAD_SIZE = this.parser.available();
    }

    public void setPaused(boolean v) {
        paused = v;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean v) {
        stopped = v;
        if (input != null) {
            try {
                this.input.close();
            } catch (Exception e) {
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
