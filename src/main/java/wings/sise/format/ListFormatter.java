/*
 * Turns a list of strings into one string in a fixed layout: a constant prefix, the items joined
 * by a separator, then a constant suffix. The prefix and suffix mix decoded text pieces with
 * integer tokens.
 */
package wings.sise.format;

import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;

import java.util.List;

public class ListFormatter extends FormatterBase {
	
	public final static String openTag = SecurityServiceRegisteredInfo.decodeString("");
	public final static String closeTag = PacketDispatcher.decode("");
	public final static String divider = SecurityServiceRegisteredInfo.decodeString("");
	/**
	 * Each token is appended with StringBuffer.append(int), so it appears as its decimal digits;
	 * for example, TOKEN_G adds the two characters "10". Some tokens share a value, such as
	 * TOKEN_A and TOKEN_C, which are both 7.
	 */
	public final static int TOKEN_A = 7;
	public final static int TOKEN_B = 8;
	public final static int TOKEN_C = 7;
	public final static int TOKEN_D = 4;
	public final static int TOKEN_G = 10;
	public final static int TOKEN_H = 3;
	public final static int TOKEN_I = 6;
	public final static int TOKEN_K = 12;
	public final static int TOKEN_L = 8;
	public final static int TOKEN_M = 9;
	public final static int TOKEN_LOWER_A = 5;
	public final static int TOKEN_LOWER_D = 11;
	public final static int TOKEN_LOWER_E = 11;
	public final static int TOKEN_LOWER_F = 5;
	public final static int TOKEN_LOWER_G = 13;
	public final static int TOKEN_LOWER_H = 10;
	public final static int TOKEN_LOWER_I = 17;
	public final static int TOKEN_LOWER_J = 6;
	public final static int TOKEN_LOWER_L = 3;
	
	@Override
	public String format(List<String> dataList) {
		// A null list throws NullPointerException here. An empty list skips the loop and gives
		// only the prefix and suffix.
		int size = dataList.size();
		StringBuffer sb = new StringBuffer();
		sb.append(PacketDispatcher.decode(""));
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(PacketDispatcher.decode(""));
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(PacketDispatcher.decode(""));
		sb.append(TOKEN_H);
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));

		// The separator goes after every item except the last. For ["a", "b"], the middle part is
		// a, separator, b, with no trailing separator.
		for ( int i = 0; i < size; i++ ) {
			sb.append(dataList.get(i));
			if (i != (size - 1)) {
				sb.append(PacketDispatcher.decode(""));
			}
		}
		// The suffix is built in a fixed order of alternating decoded pieces and tokens, so
		// reordering these appends changes the output.
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(PacketDispatcher.decode(""));
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(PacketDispatcher.decode(""));
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(PacketDispatcher.decode(""));
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(TOKEN_H);
		sb.append(PacketDispatcher.decode(""));
		sb.append(TOKEN_A);
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(TOKEN_LOWER_A);
		sb.append(PacketDispatcher.decode(""));
		sb.append(TOKEN_I);
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(TOKEN_G);
		sb.append(PacketDispatcher.decode(""));
		sb.append(TOKEN_LOWER_E);
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(TOKEN_K);
		sb.append(PacketDispatcher.decode(""));
		sb.append(TOKEN_LOWER_G);
		sb.append(SecurityServiceRegisteredInfo.decodeString(""));
		sb.append(TOKEN_LOWER_I);
		sb.append(PacketDispatcher.decode(""));
		sb.append(TOKEN_B);

		return sb.toString();
	}

}
