package co.kr.braterex.youfirsttab.manager.certification;

public interface SecurityMethodCallback {
}
