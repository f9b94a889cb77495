package co.kr.braterex.youfirsttab.module.certificate;

public class CertificateInfo {
}
