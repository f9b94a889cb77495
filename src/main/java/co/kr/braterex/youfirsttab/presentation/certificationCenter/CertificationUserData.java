/*
 * Holds a user's certification details as plain mutable strings and offers a static helper that
 * reverses a two-key XOR over a string. Some fields are set by the nine-argument constructor and
 * the rest only by setters, so birthDate, email, nickname and address stay null until their
 * setters are called.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

public class CertificationUserData {

    private String name;
    private String birthDate;
    private String userId;
    private String password;
    private String serialNumber;
    private String issuer;
    private String category;
    private String token;
    private String ciValue;
    private String email;
    private String phone;
    private String nickname;
    private String address;

    public String getCiValue() {
        return ciValue;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Argument order differs from field order: ciValue comes before password and token, and phone
     * is last. All nine are Strings, so swapped arguments still compile.
     */
    public CertificationUserData(String name, String userId, String serialNumber, String issuer, String category, String ciValue, String password, String token, String phone) {
        this.name = name;
        this.userId = userId;
        this.serialNumber = serialNumber;
        this.issuer = issuer;
        this.category = category;
        this.ciValue = ciValue;
        this.password = password;
        this.token = token;
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setCiValue(String ciValue) {
        this.ciValue = ciValue;
    }

    public String getPassword() {
        return password;
    }

    public String getCategory() {
        return category;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getPhone() {
        return phone;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getToken() {
        return token;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    // Walks the string from the end, XOR-ing characters alternately with 0x15 and 0x12
    public static String xorDecode(String encodedStr) {
        // Null input throws a NullPointerException here; empty input skips the loop and returns an
        // empty string.
        int len = encodedStr.length();
        char[] decodedChars = new char[len];

        // Keys are assigned by distance from the end, not from the start, so the last character
        // always gets 0x15. For length 3, indexes 2, 1, 0 get 0x15, 0x12, 0x15; for length 4,
        // indexes 3, 2, 1, 0 get 0x15, 0x12, 0x15, 0x12, so the key at index 0 depends on whether
        // the length is odd or even.
        int i = len - 1;
        while (i >= 0) {
            decodedChars[i] = (char) (encodedStr.charAt(i) ^ 0x15);
            i--;
            // For an odd length, this stops the loop before it reads index -1 once index 0 has
            // been handled.
            if (i < 0) break;
            decodedChars[i] = (char) (encodedStr.charAt(i) ^ 0x12);
            i--;
        }
        // XOR with the same key undoes itself, so passing the result back in yields the original
        // string, and the one method works in both directions.
        return new String(decodedChars);
    }
}
