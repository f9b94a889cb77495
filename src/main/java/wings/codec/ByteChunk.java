/*
 * Holds a byte array and an offset as public mutable fields. The constructors store the array
 * reference as given. trimEnds and clone both return fresh byte arrays rather than ByteChunk
 * objects.
 */
package wings.codec;

import java.util.Arrays;

public class ByteChunk implements Cloneable {
    public byte[] data;
    public int offset;
    public ByteChunk(byte[] data, int offset){
        this.data = data;
        this.offset = offset;
    }
    public ByteChunk(byte[] data){
        this.data = data;
        this.offset = 0;
    }

    /**
     * 앞뒤 더미를 제거
     * @param length 앞뒤에서 제거할 바이트 수
     */
    public byte[] trimEnds(int length){
        // With length 2 on a 10-byte array this returns bytes 2–7, six bytes. 0 returns a full
        // copy. If 2 × length exceeds the array size, copyOfRange throws IllegalArgumentException.
        return Arrays.copyOfRange(this.data, length, this.data.length - length);
    }

    /**
     * Returns a copy of data only, not a new ByteChunk, so the offset is not carried over. A null
     * data array is caught here and gives null.
     */
    @Override
    public byte[] clone(){
        try {
            super.clone();
            return data.clone();

        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        // For odd lengths index 0 uses the first key, for even lengths the second. Applying it
        // twice returns the input.
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x2a);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 0xc);
            index--;
        }
        return new String(decoded);
    }

    public static String unscramble(String text) { return xorDecode(text); }
    public static String decode(String text) { return xorDecode(text); }
}
