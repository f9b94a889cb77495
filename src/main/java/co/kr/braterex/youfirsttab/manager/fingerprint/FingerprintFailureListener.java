package co.kr.braterex.youfirsttab.manager.fingerprint;

public interface FingerprintFailureListener {
}
