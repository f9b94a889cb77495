package co.kr.braterex.youfirsttab.manager;

public class NFilterManager {
}
