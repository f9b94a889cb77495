package co.kr.braterex.youfirsttab.presentation.certificationCenter;

public class CertificationManager {
}
