package wings.net.socket;

public class SocketPacket {
	private String message;
	private String[] fields;

	public void setMessage(String message) {
		this.message = message;
	}

	public String[] getFields() {
		return fields;
	}
}
