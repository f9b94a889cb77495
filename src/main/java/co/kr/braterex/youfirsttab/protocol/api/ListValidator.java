/*
 * Decides whether a non-error reply's response data and message are accepted without an alert.
 */
package co.kr.braterex.youfirsttab.protocol.api;

import java.util.ArrayList;

public interface ListValidator {
    boolean isAllowed(ArrayList<?> responseData, String message);
}
