package co.kr.braterex.youfirsttab.manager.certification;

import java.util.ArrayList;

/** 추가인증 보안매체 조회 결과: 매체 종류와 응답 필드를 전달한다. */
public interface SecurityMethodCallback {
    enum SecurityMethodType {
        PRIMARY,
        SECONDARY,
        OTHER;

        public static final SecurityMethodType SECURITY_CARD = PRIMARY;
        public static final SecurityMethodType OTP = SECONDARY;
    }

    void onSecurityMethod(ArrayList<?> result, SecurityMethodType methodType);
}
