package app.net;

class PacketSendTask implements Runnable {
    final Transaction packet;
    final SocketClient client;

    PacketSendTask(SocketClient client, Transaction cd) {
        this.client = client;
        this.packet = cd;
    }

    @Override
    public void run() {
        final RequestWriter writer = client.writer;
        if (writer != null) {
            writer.send(packet);
        }
    }
}
