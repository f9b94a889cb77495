/*
 * Lets the user reorder the ELW tabs by dragging. The screen edits a copy of the shared tab list
 * with its last entry held aside in lastTab, so that entry cannot be moved. Confirm puts lastTab
 * back at the end, saves the order through LoginManager, replaces the shared list's contents and
 * sets the static tabsChanged flag. ElwCurrentPriceFragment reads that flag on resume. Cancel and
 * the home button close the screen without saving, and reset reloads the default order into the
 * editor only.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice.elw;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.ElwCurrentPriceTabOrderAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.MenuEditAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import wings.codec.ByteChunk;

public class ElwCurrentPriceMenuSettingActivity extends BaseToolbarActivity {
    private MenuEditAdapter adapter;
    private List<TabObject> tabs;
    /**
     * Cleared in onCreate, set only by confirm, and cleared again by the fragment after it
     * refreshes its pages.
     */
    private static boolean tabsChanged;
    /**
     * The final entry of the tab list, kept out of the draggable list and re-appended on confirm.
     */
    private TabObject lastTab;

    @BindView(R.id.edit_drag_sort_listview)
    DragSortListView dragListView;

    public static void setTabsChanged(boolean changed) { tabsChanged = changed; }
    public static boolean isTabsChanged() { return tabsChanged; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes without saving, the same as cancel.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.menusetting_cancel_btn, R.id.menusetting_confirm_btn, R.id.menusetting_reset_btn})
    void onMenuButtonClick(View v) {
        switch (v.getId()) {

            // Re-appending lastTab keeps it as the final entry, the one the fragment's pager gives
            // no page.
            case R.id.menusetting_confirm_btn: {

                /** save specific tab */
                tabs.add(lastTab);
                LoginManager.getInstance().saveElwTabOrder(tabs);

                /** reset currentPrice main tab adapter */
                List<TabObject> mainTabs = ElwCurrentPriceTabOrderAdapter.getInstance().getTabs();
                // The shared list is refilled in place, so code holding that same list object sees
                // the new order.
                mainTabs.clear();
                mainTabs.addAll(tabs);

                tabsChanged = true;
                finish();
            } break;

            case R.id.menusetting_cancel_btn: {
                finish();
            } break;

            case R.id.menusetting_reset_btn: {
                resetTabs();
                // A reset only changes the editor's list; nothing is saved until confirm.
                adapter.notifyDataSetChanged();
            } break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_currentprice_menusetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(ByteChunk.unscramble(""));

        // Working on a copy keeps drags from touching the shared list before confirm.
        tabs = new ArrayList<>();
        List<TabObject> mainTabs = ElwCurrentPriceTabOrderAdapter.getInstance().getTabs();

        for (TabObject tab : mainTabs) {
            tabs.add(tab);
        }
        // The shared list must hold at least one tab; with an empty list the get at index -1
        // throws.
        lastTab = tabs.get(tabs.size() - 1);
        tabs.remove(tabs.size() - 1);

        adapter = new MenuEditAdapter(this, tabs);
        dragListView.setAdapter(adapter);
        dragListView.setDragEnabled(true);

        dragListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    moveTab(from, to);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Cleared on open so that only a confirm in this session sets the flag.
        tabsChanged = false;
    }

    /**
     * Removes the tab first and then inserts it at the target index. For [A, B, C, D] with from 0
     * and to 2, removal gives [B, C, D] and insertion gives [B, C, A, D].
     */
    private void moveTab(int from, int to) {
        TabObject tab = tabs.get(from);

        tabs.remove(from);
        tabs.add(to, tab);
    }

    /**
     * Replaces the editor's list with a fresh default list from createTabList and holds its last
     * entry aside, the same way onCreate does.
     */
    private void resetTabs() {
        tabs.clear();
        List<TabObject> defaultTabs = ElwCurrentPriceTabOrderAdapter.getInstance().createTabList();
        for (TabObject tab : defaultTabs) {
            tabs.add(tab);
        }
        lastTab = tabs.get(tabs.size() - 1);
        tabs.remove(tabs.size() - 1);
    }
}
