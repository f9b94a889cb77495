/*
 * One-method channel passing the sender, an integer code and an untyped parameter between
 * assistants and their owner, so a receiver can tell sources apart.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation;

public interface MessageCallback {
    void onMessage(MessageCallback sender, int messageId, Object messageParam);
}
