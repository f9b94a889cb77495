/*
 * Pads a byte array up to a multiple of a block size and strips that padding again. The padded
 * array keeps the pad count in its final byte, and decodeBlock reads the layout that encodeBlock
 * writes.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PaddingCipher implements ByteTransform {

    private String label = ServiceCallbackController.decodeString("");
    private final byte flags = 0;

    @Override
    public byte[] decodeBlock(byte[] decrypted, int blockSize) {
        boolean pad = false;
        // The final byte is read unsigned as the pad length; an empty array would throw here.
        int paddingLength = (decrypted[decrypted.length - 1] & 0xFF);
        if (paddingLength <= blockSize - 1) {
            pad = true;
            // walks over the zero bytes before the length byte; the result is not used
            for (int i = 2; i < paddingLength + 1 && decrypted[decrypted.length - i] == 0; ++i) {
            }
        } else {
            pad = false;
        }
        if (pad) {
            // For example, 16 bytes ending in 6 with blockSize 8 return the first 10 bytes, while
            // a final byte of 0 keeps every byte.
            byte[] original = new byte[decrypted.length - paddingLength];
            System.arraycopy(decrypted, 0, original, 0, original.length);
            return original;
        } else {
            return decrypted;
        }
    }

    public String getLabel() {
        return label;
    }

    @Override
    public byte[] encodeBlock(byte[] original, int blockSize) {
        // Aligned input is returned as the same array, with no pad added.
        if ((original.length % blockSize) != 0) {
            // Padding at the tail of the required length
            byte[] block = new byte[original.length
                    + (blockSize - (original.length % blockSize))];
            System.arraycopy(original, 0, block, 0, original.length);
            for (int i = 0; i < (blockSize - (original.length % blockSize)); ++i)
                block[original.length + i] = 0;
            // For example, 10 bytes with blockSize 8 get a pad of 6, giving 16 bytes with bytes 10
            // to 14 zero and byte 15 set to 6; the count never exceeds blockSize-1, which
            // decodeBlock accepts.
            block[block.length - 1] = (byte) (blockSize - (original.length % blockSize));
            return block;
        } else {
            return original;
        }
    }

}
