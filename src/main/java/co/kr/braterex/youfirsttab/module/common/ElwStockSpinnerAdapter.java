package co.kr.braterex.youfirsttab.module.common;

public class ElwStockSpinnerAdapter {
}
