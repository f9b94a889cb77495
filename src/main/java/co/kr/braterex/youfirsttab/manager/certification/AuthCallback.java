/*
 * Receives the single boolean outcome of requestCertification.
 */
package co.kr.braterex.youfirsttab.manager.certification;

public interface AuthCallback
{
    void onResult(boolean success);
}
