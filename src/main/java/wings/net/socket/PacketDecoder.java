/*
 * Turns packet bytes into nested lists of Java values by walking a SocketKeys field list in order
 * and reading each field from a PacketBuffer according to its type code. Each field adds one
 * element to the output, except unknown types, which add nothing. List fields recurse into a
 * NestedPacket's own layout, producing one inner list per repetition.
 */
package wings.net.socket;

import java.util.ArrayList;

import wings.codec.ByteArray;

public class PacketDecoder {

	private PacketBuffer buffer;
	private SocketKeys packet;
	// Counts read by type 10 and 11 fields, consumed in order by type 12 lists
	private ArrayList<Integer> intStack = new ArrayList<Integer>();

	private void setPacket(SocketKeys packet) {
		this.packet = packet;
	}

	private void decodeFields(ArrayList<Object> output,
			ArrayList<NetConstants> fields) {

		for (NetConstants f : fields) {
			
			switch (f.type) {
			case 0: {
				String v = buffer.readString(f.length);
				output.add(v);
				break;
			}
			case 1: {
				Integer d = new Integer(buffer.readNumericString(f.length));
				output.add(d);
				break;
			}
			case 4: {
				Integer id = Integer.valueOf(buffer.readInt());
				output.add(id);
				break;
			}
			case 5: {
				double dd = buffer.readDouble();
				output.add(new Double(dd));
				break;
			}
			case 8: {
				ByteArray bv = buffer.readBytes(f.length);
				output.add(bv);
				break;
			}
			case 9: {
				String ch = String.valueOf(buffer.readChar());
				output.add(ch);
				break;
			}
			case 10: {
				Integer num = new Integer(buffer.readNumericString(f.length));
				output.add(num);
				intStack.add(num);
				break;
			}
			case 11: {
				Integer inum = new Integer(buffer.readInt());
				output.add(inum);
				intStack.add(inum);
				break;
			}
			// Needs a count queued by an earlier type 10 or 11 field, or get(0) throws. With count
			// 2 and a nested layout of two fields, output gains [[a, b], [c, d]].
			case 12: {
				int countVal = intStack.get(0).intValue();
				intStack.remove(0);
				ArrayList<Object> l = new ArrayList<Object>();
				output.add(l);
				for (int i = 0; i < countVal; i++) {
					ArrayList<Object> be = new ArrayList<Object>();
					l.add(be);
					// The cast requires every type 12 or 13 field to be a NestedPacket.
					decodeFields(be, ((NestedPacket) f).packet.getFields());
				}
				break;
			}
			// Repeats the nested layout a fixed f.length times instead of using a count read from
			// the data.
			case 13: {
				ArrayList<Object> l = new ArrayList<Object>();
				output.add(l);
				for (int i = 0; i < f.length; i++) {
					ArrayList<Object> be = new ArrayList<Object>();
					l.add(be);
					decodeFields(be, ((NestedPacket) f).packet.getFields());
				}
				break;
			}
			// Skips f.length bytes and adds a placeholder, so output indexes still line up with
			// the field list.
			case 14: {
				int aligned = buffer.getPosition() + f.length;
				buffer.setPosition(aligned);
				Object o = new Object();
				output.add(o);
				break;
			}
			case 15: {
				short s = buffer.readShort();
				output.add(new Short(s));
				break;
			}
			case 16: {
				int ii = buffer.readIntValue();
				output.add(new Integer(ii));
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Decodes from the buffer as it already stands, without loading the packet's own bytes.
	 */
	public ArrayList<Object> parseFields(SocketKeys packet2) {
		this.packet = packet2;
		ArrayList<Object> o = new ArrayList<Object>();
		setPacket(packet);
		decodeFields(o, packet.getFields());

		return o;
	}

	private PacketDecoder() {
	}

	public static PacketDecoder create(PacketBuffer data) {
		PacketDecoder me = new PacketDecoder();
		me.buffer = data;
		return me;
	}

	private void loadPacket(SocketKeys f) {
		packet = f;
		buffer.setData(f.getData());
	}

	/**
	 * Loads pk's bytes into the buffer first. intStack is not cleared, so counts left unused by
	 * one call are consumed by the next.
	 */
	public ArrayList<Object> parse(SocketKeys pk) {
		this.packet = pk;
		ArrayList<Object> o = new ArrayList<Object>();
		loadPacket(packet);
		decodeFields(o, packet.getFields());

		return o;
	}
	// Undoes the alternating two-key XOR used on embedded strings
	public static String decodeString(String value) {
		char[] chars = new char[value.length()];
		// Works back from the last character, so that character always takes 0x0D. For length 3
		// the keys from the end are 0x0D, 0x0A, 0x0D.
		for(int i = value.length() - 1; i >= 0; ) {
			chars[i] = (char) (value.charAt(i--) ^ 0x0D);
			if(i < 0) break;
			chars[i] = (char) (value.charAt(i--) ^ 0x0A);
		}
		return new String(chars);
	}

}
