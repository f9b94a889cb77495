package com.melvivio.nfilter.util;

import android.view.LayoutInflater;
import android.view.WindowManager;

import com.melvivio.nfilter.CryptoStrings;
import com.melvivio.nfilter.CustomPopupWindow;
import com.melvivio.nfilter.InflaterContextWrapper;
import com.melvivio.nfilter.IntentStrings;
import com.melvivio.nfilter.SafeWindowManager;

public class SecurityHelper {

	public static Object getWrappedSystemService(Object service, String name, boolean wrapInflater) {
		if (IntentStrings.getString("").equals(name)) {
            NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.getString(""));
            // wrap the window manager only when a CustomPopupWindow is on the call stack
            boolean fromPopup = false;
            for(StackTraceElement element : Thread.currentThread().getStackTrace()) {
                try {
                    if(CustomPopupWindow.class.isAssignableFrom(Class.forName(element.getClassName())))
                        fromPopup = true;
                }catch (ClassNotFoundException ignore){}
            }

            if(fromPopup)
                return new SafeWindowManager((WindowManager)service);
        } else {
            if (CryptoStrings.decodeString("").equals(name) && wrapInflater) {
                NFilterLOG.i(IntentStrings.getString(""), CryptoStrings.decodeString(""));
                return ((LayoutInflater) service).cloneInContext(new InflaterContextWrapper(((LayoutInflater) service).getContext(), true, true));
            }

                return service;
        }

        return service;
	}
	
	public static Object getWrappedSystemService(Object service, String name) {
		return getWrappedSystemService(service, name, false);
	}

    public static String decodeString(String encoded){
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;

        // walks backwards, alternating the XOR keys 0x0b and 0x01
        while (index >= 0){
            char current = encoded.charAt(index);
            int next = index - 1;
            decoded[index] = (char)(current ^ '\u000b');
            if (next < 0){
                break;
            }
            index = next - 1;
            decoded[next] = (char)(encoded.charAt(next) ^ 1);
        }
        return new String(decoded);
    }
}
