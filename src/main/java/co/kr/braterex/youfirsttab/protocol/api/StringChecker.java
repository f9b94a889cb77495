/*
 * Decides whether an error reply's message is acceptable; true suppresses the alert.
 */
package co.kr.braterex.youfirsttab.protocol.api;

public interface StringChecker {
    boolean isValid(String str);
}
