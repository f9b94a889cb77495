/*
 * Holds one person's profile as eleven package-private strings. One constructor takes ten values
 * including registrationNo, the other takes nine and leaves registrationNo null. Both constructors
 * set photoPath to null, so a photo path appears only after setPhotoPath. registrationNo has a
 * getter but no setter, so it is fixed once the object is built. decodeString only forwards to
 * decode.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class ProfileData {

    String region;
    String name;
    String gender;
    String nationality;
    String address;
    String zipCode;
    String registrationNo;
    String job;
    String phone;
    String email;
    String photoPath;

    public String getJob() {return this.job;}
    public void setRegion(String region) {
        this.region = region;
    }
    public String getName() {
        return this.name;
    }
    public void setJob(String job) {
        this.job = job;
    }
    public String getAddress() {
        return address;
    }
    public String getNationality() {
        return this.nationality;
    }
    public String getRegistrationNo() { return registrationNo; }
    public void setName(String name) {
        this.name = name;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getGender() {
        return gender;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhotoPath() {
        return this.photoPath;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getPhone() {
        return phone;
    }
    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
    public void setEmail(String email) { this.email = email; }
    public String getZipCode() { return this.zipCode; }
    public String getRegion() {
        return region;
    }
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
    public String getEmail() {
        return email;
    }

    /**
     * Parameter order differs from field declaration order, with region second and job before
     * address. Since all parameters are strings, a misordered call compiles and stores values in
     * the wrong fields.
     */
    public ProfileData(String name, String region, String gender, String nationality, String job, String address, String zipCode, String phone, String email, String registrationNo) {
        this.photoPath = null;
        this.name = name;
        this.region = region;
        this.gender = gender;
        this.nationality = nationality;
        this.job = job;
        this.address = address;
        this.zipCode = zipCode;
        this.phone = phone;
        this.email = email;
        this.registrationNo = registrationNo;
    }

    /**
     * Identical to the ten-argument constructor except that registrationNo stays null.
     */
    public ProfileData(String name, String region, String gender, String nationality, String job, String address, String zipCode, String phone, String email) {
        this.registrationNo = null;
        this.name = name;
        this.region = region;
        this.gender = gender;
        this.nationality = nationality;
        this.job = job;
        this.address = address;
        this.zipCode = zipCode;
        this.phone = phone;
        this.email = email;
        this.photoPath = null;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        // Key 15 goes to the last character and every second one before it, key 11 to the others.
        // An empty input returns an empty string, and a null input throws NullPointerException at
        // length().
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 15);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 11);
        }

        return new String(chars);
    }

    /**
     * Delegates unchanged, so it returns exactly what decode does.
     */
    public static String decodeString(String text) { return decode(text); }
}
