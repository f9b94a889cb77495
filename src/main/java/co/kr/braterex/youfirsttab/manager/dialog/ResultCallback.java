/*
 * Single-method callback that receives one String payload as its result.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

interface ResultCallback {
    void onResult(String payload);
}
