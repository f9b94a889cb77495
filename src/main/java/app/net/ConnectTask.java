package app.net;

class ConnectTask implements Runnable {
    final SocketClient client;

    ConnectTask(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.connect();
    }
}
