/*
 * Radio-style tab controller: each added button gets this group as its click listener. A click
 * deactivates the current tab's page and button, then activates the entry whose button was
 * clicked. currentTab holds the selection, and addTab also moves it to the newest entry without
 * selecting it.
 */
package wings.ui.widget.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;

public class TabGroup implements View.OnClickListener { 
	private ArrayList<TabEntry> tabs;
	
	TabEntry currentTab;
	private Activity activity;
	private ViewGroup container;

	private void selectTab(ImageButton toggle) {
		if(this.currentTab != null) {
            this.currentTab.button.setSelected(false);
            this.currentTab.page.setActive(false);
        }
		
		// If no entry matches, currentTab stays the previous tab, which is then reactivated.
		for (TabEntry entry : tabs) {
			TabEntry t = entry;
			if (toggle == t.button) {
				this.currentTab = t;
				break;
			}
		}
		
		this.currentTab.button.setSelected(true);
        this.currentTab.page.setActive(true);
	}
	
	public TabGroup(Activity activity, int containerId) {
		super();
		currentTab = null;
		tabs = new ArrayList<TabEntry>();
		
		this.activity = activity;
		this.container = (ViewGroup)activity.findViewById(containerId);
	}
	
	public void addTab(int resId, Strings2 page) {
		TabEntry entry = new TabEntry();
		entry.button = (ImageButton)this.activity.findViewById(resId);
		entry.button.setOnClickListener(this);
		entry.page = page;
		this.tabs.add(entry);
		
		// Makes the newest tab current without calling setActive. Until the first addTab,
		// currentTab is null, so showCurrentPage and isCurrentReady throw NullPointerException.
		this.currentTab = entry;
	}
	
	public void clickTab(int i) {
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
		onClick(this.tabs.get(i).button);
	}
	
	/**
	 * Runs only the page hooks: neither the active flag nor the button state nor any visibility
	 * changes.
	 */
	public void showCurrentPage() {	
		
		this.currentTab.page.onPrepare();
			this.currentTab.page.onShow();
	}
	
	public void hideContainer(boolean hide) {
		if(hide)
			this.container.setVisibility(View.GONE);
		else
			this.container.setVisibility(View.VISIBLE);
	}

	public boolean isCurrentReady() {
		return this.currentTab.page.isReady();
	}

	@Override
	public void onClick(View v) {
		selectTab((ImageButton)v);
	}
}
