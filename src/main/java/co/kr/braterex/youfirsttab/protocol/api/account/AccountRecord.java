/*
 * Plain holder for one account's number, name, branch code and product code. Every field is public
 * and mutable, and nothing is validated.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

public class AccountRecord {
    public String accountNo;
    public String name;
    public String branchCode;
    public String productCode;

    public AccountRecord(String no, String name, String branchCode, String productCode) {
        this.accountNo = no;
        this.name = name;
        this.branchCode = branchCode;
        this.productCode = productCode;
    }
}
