/*
 * Opens the secure keypad for a field when it gains focus. It passes the field settings captured
 * at construction, with the max length converted to a string. After every focus change, gained or
 * lost, it clears the filter's focus lock, so a set lock lasts only until the next focus change.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FocusListener implements View.OnFocusChangeListener {
	
	public final NFilter filter;
	public final int fieldIndex;
	public final String label;
	public final int maxLength;
	public final String tag;
	public final String hint;
	public final int inputType;
	public final int flags;
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus && !NFilter.isFocusLocked(filter)) {
			NFilter.show(filter, view, fieldIndex, label, "" + maxLength, tag, hint, inputType, true, false, 1, flags);
		}
		// Runs after the check above, so a set lock still blocks this one event before it is
		// cleared.
		NFilter.setFocusLock(filter, false);
	}
	
	public FocusListener(NFilter nFilter, int i, String targetname, int maxByteLength, String targetId, String targetHint, int targetInputType, int targetMode) {
		filter = nFilter;
		fieldIndex = i;
		label = targetname;
		maxLength = maxByteLength;
		tag = targetId;
		hint = targetHint;
		inputType = targetInputType;
		flags = targetMode;
	}
}
