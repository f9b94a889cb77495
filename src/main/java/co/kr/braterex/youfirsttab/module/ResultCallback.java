/*
 * Result callback taking a command id, a success flag, parsed data and an extra object.
 */
package co.kr.braterex.youfirsttab.module;

public interface ResultCallback<T> {
    boolean onResult(int cmdId, boolean success, T data, Object object);
}
