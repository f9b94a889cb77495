/*
 * One subscribed code with its prefix, the formatter used to build subscription text, and the
 * observers told about its packets; RealTimeSiseCenter adds and removes observers directly.
 */
package wings.sise;

import java.util.ArrayList;

import wings.sise.format.FormatterBase;

public class RealTimeSiseItem
{
	public RealTimeSiseItem(String prefix, String code, FormatterBase f)
	{
		this.prefix = prefix;
		this.code = code;
		this.formatter = f;
	}

	public String prefix;
	public String code;
	public ArrayList<RealTimeSiseCenter.RealTimeSiseObserver> observers = new ArrayList<RealTimeSiseCenter.RealTimeSiseObserver>();
	public FormatterBase formatter;

	/**
	 * Uses the same back-to-front alternating scheme as ListRowProvider.decodeString but with
	 * different keys, so text encoded for one does not decode with the other.
	 */
	public static String decodeString(String s)
	{	// 뒤에서부터 두 개의 키로 번갈아 XOR 하여 문자열을 복원한다.
        int len = s.length();
        char resultBuf[] = new char[len];

		for(int i = len - 1; i >= 0; i--)
		{
			resultBuf[i] = (char)(s.charAt(i) ^ 20);
			if(--i < 0)
				break;
			
			resultBuf[i] = (char)(s.charAt(i) ^ 45);
		}

        return new String(resultBuf);
    }

	public static String decryptString(String text) { return decodeString(text); }
}
