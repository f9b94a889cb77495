/*
 * Adds a public PacketLayout field named link to PacketSegment.
 */
package app.net;

public class LinkedSegment extends PacketSegment {
		
	public PacketLayout link;
}
