/*
 * Builds one shared instance of each header at class load and links them into a tree through
 * constructor parents. Common is the root, with session under it and account, order, login, logout
 * and request under session; data hangs from order, cancel from data, ping from account, and
 * response from common. Static fields initialize top to bottom, so each parent exists before the
 * child that receives it.
 */
package co.kr.braterex.youfirsttab.protocol.header;

public final class HeaderRegistry {
    public static CommonHeader commonHeader = new CommonHeader();
    public static SessionHeader sessionHeader = new SessionHeader(commonHeader);	
    public static AccountHeader accountHeader = new AccountHeader(sessionHeader);

    public static OrderHeader orderHeader = new OrderHeader(sessionHeader);
    public static DataHeader dataHeader = new DataHeader(orderHeader);
    public static CancelHeader cancelHeader = new CancelHeader(dataHeader);
    public static PingHeader pingHeader = new PingHeader(accountHeader);

    public static LoginHeader loginHeader = new LoginHeader(sessionHeader);
    public static LogoutHeader logoutHeader = new LogoutHeader(sessionHeader);

    public static ResponseHeader responseHeader = new ResponseHeader(commonHeader);
    /**
     * The alias fields point at the same objects, not copies, and reassigning one does not change
     * the other.
     */
    public static ResponseHeader extendedResponseHeader = responseHeader;
    public static CancelHeader DEFAULT = cancelHeader;
    public static PingHeader RESPONSE = pingHeader;
    public static RequestHeader requestHeader = new RequestHeader(sessionHeader);
}
