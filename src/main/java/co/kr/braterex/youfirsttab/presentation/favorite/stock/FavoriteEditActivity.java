/*
 * Lets the user edit one favorite stock group, whose index comes from the launching intent: rename
 * it, reorder its stocks by dragging, and delete selected stocks. loadGroup rebuilds the shared
 * items list from FavoriteManager's group on every resume and after a successful delete. Each edit
 * goes through FavoriteManager with the stored login token, and its callback reports the outcome
 * in a toast or dialog. The adapter, the selection flags and the delete button state all read the
 * same items list, so each change to selection is followed by notifyDataSetChanged and
 * updateDeleteButton.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Article;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditAdapter;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Favorite edit activity.
 */
public class FavoriteEditActivity extends BaseActivity {
    /**
     * Select-all toggle in the bottom menu; its handler flips allSelected on each press.
     */
    @BindView(R.id.favorite_edit_select_all_button)
    /**
     * The Select all button.
     */
    TextView selectAllButton;

    /**
     * When allSelected is set, each item is toggled rather than cleared, so an item deselected by
     * hand after a select-all becomes selected again; otherwise every item is forced to selected.
     */
    @OnClick(R.id.favorite_edit_select_all_button)
    public void onSelectAllClick() {
        if (allSelected) {
            for (FavoriteEditItem item : items) {
                item.toggleSelected();
            }
        } else {
            for (FavoriteEditItem item : items) {
                item.selected = true;
            }
        }
        // The button state depends only on the items' flags, so it can be refreshed before
        // allSelected flips.
        updateDeleteButton();
        allSelected = !allSelected;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloading on each resume picks up group changes made in other screens and drops the current
     * selection, because loadGroup creates fresh items.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGroup();
    }

    /**
     * Load group.
     */
    private void loadGroup() {
        // Both the label and the hidden editor start from the stored group name, so opening the
        // editor with the name label keeps the current text.
        FavoriteStockGroup group = FavoriteManager.getInstance().getGroup(groupIndex);
        groupNameView.setText(group.groupName);
        groupNameEdit.setText(group.groupName);
        // The list is cleared in place instead of replaced, because the adapter holds this same
        // list instance.
        items.clear();
        for (FavoriteStock stock : group.groupList) {
            // Each row pairs the master record found for the code with the raw code, so a row
            // still has its code when the lookup finds nothing usable.
            MasterItem masterItem = MasterDataManager.getInstance().findItem(stock.stockCode);
            FavoriteEditItem item = new FavoriteEditItem(masterItem, stock.stockCode);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        // Enabled only while at least one item is selected, which keeps a delete request with no
        // selection from being sent through the button.
        boolean enabled = hasSelectedItem();
        deleteButton.setEnabled(enabled);

        if (enabled) {
            deleteButton.setTextColor(ContextCompat.getColor(this, R.color.favorite_edit_bottom_menu_enable_text_color));
        } else {
            deleteButton.setTextColor(ContextCompat.getColor(this, R.color.favorite_edit_bottom_menu_disable_text_color));
        }
    }

    @BindView(R.id.favorite_edit_group_name_textview)
    /**
     * The Group name view.
     */
    TextView groupNameView;
    @BindView(R.id.favorite_edit_group_name_edittextview)
    /**
     * The Group name edit.
     */
    EditText groupNameEdit;
    @BindView(R.id.favorite_edit_delete_button)
    /**
     * The Delete button.
     */
    TextView deleteButton;
    @BindView(R.id.favorite_edit_dragsortlistview)
    /**
     * The List view.
     */
    DragSortListView listView;

    @OnClick(R.id.favorite_edit_delete_button)
    /**
     * On delete click.
     */
    public void onDeleteClick() {
        // The delete request is made only from the OK button; cancelling leaves the selection as
        // it is.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.favorite_edit_delete_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteSelectedItems())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shares the items list below; every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private FavoriteEditAdapter adapter;
    private List<FavoriteEditItem> items;
    /**
     * Position of the group in FavoriteManager, used for every local read and server request in
     * this screen.
     */
    private int groupIndex;
    /**
     * Set by the select-all button only; loadGroup and single-item clicks leave it unchanged.
     */
    private boolean allSelected;

    /**
     * Move item.
     *
     * @param from the from
     * @param to   the to
     */
    private void moveItem(int from, int to) {
        // Removing first shifts later items down, so 'to' is a position in the shortened list:
        // moving from 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        FavoriteEditItem item = items.get(from);
        items.remove(from);
        items.add(to, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Falls back to group 0 when the intent carries no index.
        groupIndex = intent.getIntExtra(ReportRow.decodeXor(""), 0);

        // The list must exist before the adapter is built, since the adapter keeps this reference.
        items = new ArrayList<>();
        adapter = new FavoriteEditAdapter(this, R.layout.list_item_favorite_edit, items);

        // The bound views are used right after super.onCreate, so they must already be bound by
        // then.
        listView.setDragEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FavoriteEditItem item = items.get(position);
            item.toggleSelected();
            adapter.notifyDataSetChanged();
            updateDeleteButton();
        });

        listView.setDropListener((from, to) -> {
            // A drop back onto the same row sends no server request.
            if (from == to) {
                return;
            }

            // The local order changes before the request is sent; the callback below only shows
            // messages and never restores the previous order.
            moveItem(from, to);
            adapter.notifyDataSetChanged();

            String token = LoginManager.getInstance().getStoredToken();
            FavoriteManager.getInstance().moveStock(token, groupIndex, from, to, (success, error) -> {
                if (success) {
                    // A success may still carry a message, shown briefly as a toast; a failure
                    // shows a dialog only when it has message text.
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (!TextUtils.isEmpty(error)) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(error)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();

                    }
                }
            });
        });

        groupNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean consumed = false;

            // Only the Done action is handled; returning false for any other action leaves it to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Article.xorText(""));
                imm.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
                groupNameEdit.setVisibility(View.INVISIBLE);

                groupNameView.setText(groupNameEdit.getText());
                // The local group keeps the untrimmed text, while the server request below sends
                // the trimmed text.
                FavoriteManager.getInstance().getGroup(groupIndex).groupName = groupNameView.getText().toString();

                String token = LoginManager.getInstance().getStoredToken();
                FavoriteManager.getInstance().updateGroupName(token, groupIndex, groupNameView.getText().toString().trim(), (success, error) -> {
                    // The dialog is shown whatever the outcome, with the callback's error text as
                    // its message.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(error)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                });

                consumed = true;

            }
            return consumed;
        });
    }

    private void deleteSelectedItems() {
        // Selected items are collected into a new list, so the request does not depend on later
        // changes to items.
        List<FavoriteEditItem> selectedItems = new ArrayList<>();
        for (FavoriteEditItem item : items) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }

        String token = LoginManager.getInstance().getStoredToken();
        FavoriteManager.getInstance().deleteStocks(token, groupIndex, selectedItems, (success, error) -> {
            if (success) {
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                }
                // On success the screen reloads from FavoriteManager instead of removing rows
                // locally, so the rows shown follow the manager's group after the delete.
                items.clear();
                loadGroup();
            } else {
                if (!TextUtils.isEmpty(error)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(error)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                }
            }
        });
    }

    /**
     * Returns false for an empty list, which keeps the delete button disabled for an empty group.
     */
    private boolean hasSelectedItem() {
        for (FavoriteEditItem item : items) {
            if (item.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the name label and the close image button, which open the same inline editor.
     */
    @OnClick({R.id.favorite_edit_group_name_textview, R.id.favorite_edit_close_imagebutton})
    /**
     * On group name click.
     *
     * @param view the view
     */
    public void onGroupNameClick(View view) {
        // An empty group cannot be renamed; the editor stays hidden and only a dialog is shown.
        if (items.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.favorite_edit_cant_change_group_name)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        groupNameEdit.setVisibility(View.VISIBLE);

        // The close image button opens the editor with the text cleared, while tapping the name
        // keeps the text and puts the cursor at its end.
        if (view.getId() == R.id.favorite_edit_close_imagebutton) {
            groupNameEdit.setText("");
            groupNameEdit.setSelection(0);
        } else {
            groupNameEdit.setSelection(groupNameEdit.getText().length());
        }
    }

    @Override
    /**
     * Gets layout resource.
     *
     * @return the layout resource
     */
    public int getLayoutResource() {
        // Layout inflated for this activity.
        return R.layout.activity_favorite_edit;
    }

    @OnClick(R.id.favorite_edit_close_button)
    /**
     * On close click.
     */
    public void onCloseClick() {
        // Closes the screen without further requests; each edit has already been sent when it was
        // made.
        finish();
    }
}
