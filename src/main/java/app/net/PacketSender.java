package app.net;

public interface PacketSender {
    void send(Transaction<?> cd);
}
