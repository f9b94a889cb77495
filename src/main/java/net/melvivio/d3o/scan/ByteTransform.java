/*
 * Pairs a block encode and a block decode, each taking bytes and an int.
 */
package net.melvivio.d3o.scan;

public interface ByteTransform {
    byte[] encodeBlock(byte[] inbuffer, int opagelen);

    byte[] decodeBlock(byte[] inbuffer, int opagelen);
}
