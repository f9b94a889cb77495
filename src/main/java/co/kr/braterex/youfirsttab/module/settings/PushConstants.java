/*
 * Holds twelve string constants named for message fields. Each one is decoded once, at class load,
 * from a stored string through one of two decoder helpers.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;

public class PushConstants {

    /**
     * The helpers alternate from key to key. Because they run during static initialisation, a
     * failure in either helper makes this class fail to load.
     */
    public static final String KEY_TYPE = AssistantCode.decodeString("");
    public static final String KEY_TITLE = ContactInfo.decode("");
    public static final String KEY_MESSAGE = AssistantCode.decodeString("");
    public static final String KEY_CODE = ContactInfo.decode("");
    public static final String KEY_NAME = AssistantCode.decodeString("");
    public static final String KEY_URL = ContactInfo.decode("");
    public static final String KEY_ID = AssistantCode.decodeString("");
    public static final String KEY_DATE = ContactInfo.decode("");
    public static final String KEY_TIME = AssistantCode.decodeString("");
    public static final String KEY_SEQUENCE = ContactInfo.decode("");
    public static final String KEY_LINK = AssistantCode.decodeString("");
    public static final String KEY_EXTRA = ContactInfo.decode("");
}
