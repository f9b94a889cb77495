/*
 * Reverses byte order of primitives by composition: swapLong swaps each 32-bit half with swapInt
 * and exchanges the halves, and swapInt does the same with swapShort. Floats and doubles are
 * swapped through their raw bit patterns. flipStringBits and its alias decryptString undo a
 * two-key alternating XOR mask.
 */
package wings.codec;

public class ByteOrderUtil {
   /**
    * The 0xFFFFFFFF mask stops the sign extension of the swapped low half from overwriting the
    * upper 32 bits.
    */
   public static long swapLong(long value) { return (long)swapInt((int)value) << 32 | (long)swapInt((int)(value >> 32)) & 4294967295L; }

   /**
    * For example, 0x11223344 becomes 0x44330000 | 0x2211, which is 0x44332211.
    */
   public static int swapInt(int value) { return swapShort((short)value) << 16 | swapShort((short)(value >> 16)) & '\uffff'; }

   public static double swapDouble(double value) { return Double.longBitsToDouble(swapLong(Double.doubleToRawLongBits(value))); }

   public static float swapFloat(float value) { return Float.intBitsToFloat(swapInt(Float.floatToRawIntBits(value))); }

   public static char swapChar(char value) { return (char)((value << 8 | value >> 8 & 255) & '\uffff'); }

   // decodes a string masked with two alternating XOR keys, working from the end
   public static String flipStringBits(String text) {
	   // The last character is XORed with 32 and the one before it with 110, alternating toward
	   // index 0.
	   char[] chars = new char[text.length()];

      int i;
      for(i = chars.length - 1; i >= 0; --i) {
         char c = text.charAt(i);
         chars[i] = (char)(c ^ 32);
         --i;
         if (i < 0) {
            break;
         }

         c = text.charAt(i);
         chars[i] = (char)(c ^ 110);
      }

      return new String(chars);
   }

   public static short swapShort(short value) { return (short)((value << 8 | value >> 8 & 255) & '\uffff'); }

    public static String decryptString(String text) { return flipStringBits(text); }
}
