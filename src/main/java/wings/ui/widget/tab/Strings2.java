/*
 * Base for a tab page tied to a container view found in the activity. setActive stores the flag,
 * runs the subclass hooks and shows or hides the container. A static helper XOR-decodes strings.
 */
package wings.ui.widget.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class Strings2 {
	protected ViewGroup container = null;
	protected Activity activity = null;
	
	private boolean active = false;
	
	public Strings2(int containerId, Activity activity) {
		super();
		this.container = (ViewGroup)activity.findViewById(containerId);
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return this.activity;
	}
	
	/**
	 * The base version always returns false, and TabGroup.isCurrentReady passes this value on.
	 */
	public boolean isReady() {
		return false;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public void onPrepare() {}
	public abstract void onShow();
	public abstract void onHide();
	
	public void setActive(boolean active) {
		this.active = active;
		// The hooks run before the visibility changes, so onHide runs while the container is still
		// shown and onShow runs before it appears.
		if(!this.active) {
			onHide();
			this.container.setVisibility(View.GONE);
		}
		else {
			onPrepare();
			onShow();
			this.container.setVisibility(View.VISIBLE);
		}
	}

	// XOR-decodes the string from its end with an alternating two-character key
	public static String decrypt(String str)
    {
        int i;
        char retstr[] = new char[str.length()];
        char key[] = {
        	'z', 'd'
        };
        // The loop walks down from the last index: length 3 gives index 2 with key[0], 1 with
        // key[1] and 0 with key[0]. An empty input returns an empty string.
        for(i = str.length() - 1; i >= 0;)
        {
            int temp2 = i;
            i--;
            retstr[temp2] = (char)(str.charAt(temp2) ^ key[0]);
            if(i < 0)
                break;
            int temp1 = i;
            i--;
            retstr[temp1] = (char)(str.charAt(temp1) ^ key[1]);
        }

        return new String(retstr);
    }
}
