/*
 * Abstract source of per-position row data (icon, title and an integer value) that also carries
 * one click listener for its rows and a static string decoder.
 */
package wings.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ListRowProvider
{
	private View.OnClickListener clickListener;
	
	public View.OnClickListener getClickListener()
	{
		return clickListener;
	}
	
	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	public static String decodeString(String s)
	{	// 뒤에서부터 두 개의 키로 번갈아 XOR 하여 문자열을 복원한다.
        int len = s.length();
        char resultBuf[] = new char[len];

		// i drops twice per pass, once by the inner --i and once by the loop update, so the last
		// character and every second one before it take the first key; for length 3, indexes 2 and
		// 0 use the first key and index 1 the second. Empty input returns an empty string.
		for(int i = len - 1; i >= 0; i--)
		{
			resultBuf[i] = (char)(s.charAt(i) ^ 4);
			if(--i < 0)
				break;
			
			resultBuf[i] = (char)(s.charAt(i) ^ 57);
		}

        return new String(resultBuf);
    }
	public abstract Drawable getIcon(int position);
	public abstract String getTitle(int position);
	public abstract int getItemValue(int position);
}
