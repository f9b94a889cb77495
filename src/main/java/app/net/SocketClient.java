package app.net;

import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class SocketClient implements Channel, PacketSender {
    private static final int SOCKET_TIMEOUT_MS = 40000;
    private StateListener listener;
    private boolean closing;
    private Thread thread;
    private FWNetState state;
    private String host;
    RequestWriter writer;
    private PacketReader reader;
    private int port;
    public Socket socket;

    public void handleError(FWNetError error) {
        if (state != FWNetState.DISCONNECTED) {
            state = FWNetState.DISCONNECTED;
            if (!closing) {
                this.listener.onStateChanged(state);
            }
        }
    }

    public SocketClient(String ipAddress, int port) {
        this.host = ipAddress;
        this.port = port;
        this.socket = new Socket();
    }

    public void disconnect() {
        try {
            closing = true;
            if (reader != null) {
                reader.setStopped(true);
            }

            if (writer != null) {
                writer.setClosed(true);
            }

            if (socket != null) {
                socket.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public FWNetState connect() {
        try {
            closing = false;
            socket.connect(new InetSocketAddress(host, port));
            socket.setKeepAlive(true);
            socket.setSoTimeout(SOCKET_TIMEOUT_MS);
            this.reader = new PacketReader(this, this);
            this.writer = new RequestWriter(this, this);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onStateChanged(FWNetState.DISCONNECTED);
            }
            state = FWNetState.DISCONNECTED;
            return state;
        }
        if (reader == null) {
            if (this.listener != null) {
                this.listener.onStateChanged(FWNetState.DISCONNECTED);
            }
            state = FWNetState.DISCONNECTED;
        } else {
            state = FWNetState.CONNECTED;
            thread = new Thread(reader);
            thread.setPriority(3);
            thread.start();

            if (this.listener != null) {
                this.listener.onStateChanged(FWNetState.CONNECTED);
            }
        }
        return state;
    }

    public void setSoTimeout(int soTimeout) {
        try {
            socket.setSoTimeout(soTimeout);
        } catch (Exception e) {

        }
    }


    public void sendPacket(Transaction<?> cd) {
        Thread t = new Thread(new PacketSendTask(this, cd));
        t.start();
    }

    public void reconnect(StateListener listener) {
        setStateListener(listener);
        Thread connectThread = new Thread(new ConnectTask(this));
        connectThread.start();
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }
}
