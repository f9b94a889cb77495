/*
 * Holder of twenty-one string constants, filled once when the class initializes by calls that
 * alternate between Task.xorText and RootBeer.G_4. It also carries a small mutable record made of
 * a connected flag, a retry count and a text.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;

public class AppConstants {

	/**
	 * Odd-positioned keys come from Task.xorText and even-positioned keys from RootBeer.G_4,
	 * making eleven and ten calls, all run in the static initializer.
	 */
	public static final String appKeyPrimary =  Task.xorText("");
	public static final String appKeySecondary = RootBeer.G_4("");

	public static final String appKeyTertiary =  Task.xorText("");
	public static final String appKeyQuaternary = RootBeer.G_4("");

	public static final String appKeyQuinary =  Task.xorText("");
	public static final String appKeySenary = RootBeer.G_4("");

	public static final String appKeySeptenary =  Task.xorText("");
	public static final String appKeyOctonary = RootBeer.G_4("");

	public static final String appKeyNonary =  Task.xorText("");
	public static final String appKeyDenary = RootBeer.G_4("");

	public static final String appKeyUndenary =  Task.xorText("");
	public static final String appKeyDuodenary = RootBeer.G_4("");

	public static final String appKeyTredenary =  Task.xorText("");
	public static final String appKeyQuattuordenary = RootBeer.G_4("");

	public static final String appKeyQuindenary =  Task.xorText("");
	public static final String appKeySedenary = RootBeer.G_4("");

	public static final String appKeySeptendenary =  Task.xorText("");
	public static final String appKeyOctodenary = RootBeer.G_4("");

	public static final String appKeyNovendenary =  Task.xorText("");
	public static final String appKeyVigenary = RootBeer.G_4("");

	public static final String appKeyVigesimoPrimary =  Task.xorText("");

	/**
	 * Instance state is independent of the constants. The constructor sets only text, so connected
	 * starts false and retryCount starts at 0 until callers change them.
	 */
	public boolean connected;
	public int retryCount;
	public String text;

	public AppConstants(String text) {
		this.text = text;
	}
}
