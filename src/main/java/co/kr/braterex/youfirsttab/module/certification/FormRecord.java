/*
 * Holds a person's form entry as eleven package-private strings. Either constructor can build it:
 * the eleven-argument one also takes note, and the ten-argument one leaves note null. Every field
 * except note has a getter and setter. note has only a getter, so from outside the package it can
 * be set only through the longer constructor. Nothing is validated, and the static decode helper
 * is independent of the record.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class FormRecord {
    String note;

    String name;
    String birthDate;
    String address;
    String phone;
    String email;
    String department;
    String position;
    String grade;
    String remark;

    String reference;

    /**
     * Arguments must follow this exact order. reference and note are both strings at the end, so
     * swapping them compiles without error and silently stores each in the other's field.
     */
    public FormRecord(String name, String birthDate, String address, String phone, String email, String department, String position, String grade, String remark, String reference, String note) {
        this.name = name;
        this.birthDate = birthDate;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.department = department;
        this.position = position;
        this.grade = grade;
        this.remark = remark;
        this.reference = reference;
        this.note = note;
    }



    public String getNote() { return this.note; }

    /**
     * Same field order as the eleven-argument form, minus the trailing note, which stays null;
     * getNote then returns null.
     */
    public FormRecord(String name, String birthDate, String address, String phone, String email, String department, String position, String grade, String remark, String reference) {
        this.note = null;

        this.name = name;
        this.birthDate = birthDate;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.department = department;
        this.position = position;
        this.grade = grade;
        this.remark = remark;
        this.reference = reference;
    }

    public String getName() {
        return this.name;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return this.email;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getReference() {
        return this.reference;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public String getGrade() {
        return this.grade;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        // The last character and every second one before it take key 68, the rest take 5. For
        // length 4, indices 3, 2, 1 and 0 get 68, 5, 68 and 5, and the loop ends without the early
        // return.
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 68);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 5);
        }

        return new String(chars);
    }
}
