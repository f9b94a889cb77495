/*
 * Extends PacketLayout with two append operations that add fixed-size segments at the current
 * cursor. Each call writes a segment at offset cursor, moves cursor forward by CHUNK_SIZE and adds
 * to length.
 */
package co.kr.braterex.youfirsttab.module.net;

import app.net.PacketLayout;
import app.net.LinkedSegment;
import app.net.PacketSegment;

public abstract class PacketBuilder extends PacketLayout {

  public static final int CHUNK_SIZE = 8;

  public PacketBuilder(PacketLayout b) {
    super(b);
  }

  /**
   * The linked packet takes only CHUNK_SIZE units of cursor space, but length grows by its full
   * getLength(). From cursor 0, appending a packet of length 20 gives offset 0, cursor 8 and
   * length +20; a following appendMarker gives offset 8, cursor 16 and length +8.
   */
  public void appendPacket(PacketLayout b) {
    LinkedSegment c = new LinkedSegment();
    c.type = 'b';
    c.size = CHUNK_SIZE;
    c.link = b;
    c.offset = this.cursor;
    this.cursor = c.offset + c.size;
    this.length += b.getLength();
    this.segments.add(c);
  }

  public void appendMarker() {
    PacketSegment c = new PacketSegment();
    c.type = 'c';
    c.size = CHUNK_SIZE;
    c.offset = this.cursor;
    this.cursor = c.offset + c.size;
    this.length += CHUNK_SIZE;
    this.segments.add(c);
  }
}
