/*
 * Holds contact details in public fields only. With no constructor declared, a new instance starts
 * with age 0 and every string null until the fields are assigned directly. decode XORs from the
 * end, using 29 on the last character and on every second one before it, and 6 on the rest.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class ContactInfo {

    public int age;
    public String name;
    public String phone;
    public String email;
    public String address;
    public String company;
    public String title;
    public String department;

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 29);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 6);
        }

        return new String(chars);
    }
}
