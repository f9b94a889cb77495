/*
 * Contract for tab adapters: the list of tab objects and a tab count.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.base;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.List;

public interface BaseTabAdapter {
	List<TabObject> getTabs();

	int getCount();
}
