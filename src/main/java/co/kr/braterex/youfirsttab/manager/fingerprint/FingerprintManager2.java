package co.kr.braterex.youfirsttab.manager.fingerprint;

public class FingerprintManager2 {
}
