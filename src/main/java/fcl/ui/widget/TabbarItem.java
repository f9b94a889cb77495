/*
 * Holds the image that one ImageTabbar item draws, with a link to its tab bar.
 */
package fcl.ui.widget;

import android.graphics.drawable.BitmapDrawable;

/**
 * 탭바 아이템의 이미지를 담는다.
 * 
 */
class TabbarItem {
	final ImageTabbar tabbar;
	
	BitmapDrawable image;
	
	TabbarItem(ImageTabbar tabbar) {
		this.tabbar = tabbar;
	}
}
