package co.kr.braterex.youfirsttab.manager.AccountInfo;

/** The kind of login ID the server reports in the login reply (its login-type code). */
public enum LoginIDType {
    NONE("");

    private final String code;

    LoginIDType(String code) {
        this.code = code;
    }

    public static LoginIDType fromCode(String code) {
        for (LoginIDType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NONE;
    }
}
