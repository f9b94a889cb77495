package com.melvivio.nfilter;

public class PositionUpdater implements Runnable {

	public final NFilterNum owner;
	
	@Override
	public void run() {
		int[] location = new int[2];																//get anchor view(input form) location to attach keypad view on
		
		NFilterNum.getAnchorView(owner).getLocationInWindow(location);
		NFilterNum.getInputLayout(owner).layoutWithSpacing(ResourceStrings.decodeString(""), NFilterNum.getKeypad(owner).getLeftOffset(), location[1]);
	}

	public PositionUpdater(NFilterNum owner) {
		this.owner = owner;
	}
}
