/*
 * A field whose nested packet layout PacketDecoder decodes repeatedly for types 12 and 13.
 */
package wings.net.socket;

public class NestedPacket extends NetConstants {

	public SocketKeys packet;

}
