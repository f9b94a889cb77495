/*
 * Edit screen for one favorite ELW group, chosen by the group index passed in the intent.
 * refreshItems runs on every resume and after a deletion, and it rebuilds the editable rows from
 * the group held by FavoriteManager, adding master data per stock code. Users can toggle rows by
 * tapping, select all, drag rows to reorder, delete the selection after a confirm dialog, and
 * rename the group through the edit field. Reordering, deleting and renaming each send the stored
 * login token and the group index to FavoriteManager, and they report its result message in a
 * toast or dialog. The delete button is enabled only while at least one row is selected.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw;

import android.app.AlertDialog;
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
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditAdapter;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import wings.net.http.HttpLoader;

public class FavoriteELWEditActivity extends BaseActivity {
    @BindView(R.id.favorite_edit_group_name_textview) TextView groupNameView;
    @BindView(R.id.favorite_edit_select_all_button) TextView selectAllButton;
    @BindView(R.id.favorite_edit_delete_button) TextView deleteButton;
    @BindView(R.id.favorite_edit_dragsortlistview) DragSortListView itemListView;
    @BindView(R.id.favorite_edit_group_name_edittextview) EditText groupNameEdit;

    /**
     * Index of the edited group in FavoriteManager. It is read once in onCreate, with 0 as the
     * default.
     */
    private int groupIndex;
    /**
     * The adapter is built over this list, so the code changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<FavoriteELWEditItem> items;
    private FavoriteELWEditAdapter itemAdapter;
    /**
     * Decides which branch toggleSelectAll takes, and flips after each call.
     */
    private boolean allSelected;

    /**
     * onCreate has already created items and the adapter, so this reload can safely rebuild the
     * rows each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshItems();
    }

    /**
     * Sends only the rows whose selected flag is set. On success it clears the rows and reloads
     * them from FavoriteManager, so the list reflects the group after deletion.
     */
    private void deleteSelectedItems() {
        List deleteItemList = new ArrayList<>();
        for (FavoriteELWEditItem item : items) {
            if (item.selected) deleteItemList.add(item);
        }

        String token = LoginManager.getInstance().getStoredToken();
        FavoriteManager.getInstance().deleteItems(token, groupIndex, deleteItemList, (success, message) -> {
            if (success) {
                if (!TextUtils.isEmpty(message))
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                items.clear();
                refreshItems();
            } else {
                // A failure shows an alert only when there is a message, and the selection stays
                // as it was.
                if (!TextUtils.isEmpty(message)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.alert_dialog_title)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        });
    }

    /**
     * Nothing is deleted unless the user presses OK.
     */
    @OnClick(R.id.favorite_edit_delete_button)
    public void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.favorite_edit_delete_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    deleteSelectedItems();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Reads the group fresh from FavoriteManager every time, so the title, edit field and rows
     * match what the manager holds. It then recomputes the delete button for the new rows.
     */
    private void refreshItems() {
        FavoriteELWGroup group = FavoriteManager.getInstance().getElwGroup(groupIndex);
        groupNameView.setText(group.groupName);
        groupNameEdit.setText(group.groupName);

        items.clear();
        for (FavoriteELW elw : group.elwList) {
            // Each row pairs the master lookup result for the stock code with the code itself.
            DerivativeInfo pi = MasterDataManager.getInstance().findProxyItem(elw.stockCode);
            FavoriteELWEditItem item = new FavoriteELWEditItem(pi, elw.stockCode);
            items.add(item);
        }
        itemAdapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    /**
     * The enabled state and the text color both follow hasCheckedItem, so they always change
     * together.
     */
    private void updateDeleteButton() {
        boolean hasCheckedItem = hasCheckedItem();
        deleteButton.setEnabled(hasCheckedItem);

        if (hasCheckedItem) {
            deleteButton.setTextColor(ContextCompat.getColor(this, R.color.favorite_edit_bottom_menu_enable_text_color));
        } else {
            deleteButton.setTextColor(ContextCompat.getColor(this, R.color.favorite_edit_bottom_menu_disable_text_color));
        }
    }

    /**
     * Removes first, then inserts at the target index. For example, in [A, B, C] moving 0 to 2
     * gives [B, C] and then [B, C, A].
     */
    private void moveItem(int from, int to) {
        FavoriteELWEditItem item = items.get(from);
        items.remove(from);
        items.add(to, item);
    }

    /**
     * When allSelected is false every row is set selected. When it is true, each row's selection
     * is flipped, so a fully selected list becomes unselected.
     */
    @OnClick(R.id.favorite_edit_select_all_button)
    public void toggleSelectAll() {
        if (allSelected) {
            for (FavoriteELWEditItem item : items) item.toggleSelected();
        } else {
            for (FavoriteELWEditItem item : items) item.selected = true;
        }

        updateDeleteButton();
        allSelected = !allSelected;
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupIndex = getIntent().getIntExtra(AuthTokenStore.xorDecode(""), 0);

        items = new ArrayList<>();
        itemAdapter = new FavoriteELWEditAdapter(this, R.layout.list_item_favorite_edit, items);
        // Dragging is on so the drop listener below can reorder rows.
        itemListView.setDragEnabled(true);
        itemListView.setAdapter(itemAdapter);
        // Toggles only the tapped row, then redraws and updates the delete button.
        itemListView.setOnItemClickListener((parent, view, pos, id) -> {
            items.get(pos).toggleSelected();
            itemAdapter.notifyDataSetChanged();
            updateDeleteButton();
        });
        // A drop onto the same position changes nothing and sends nothing. Otherwise the local
        // list is reordered and redrawn first, and then the same from and to indexes are sent to
        // FavoriteManager.
        itemListView.setDropListener((from, to) -> {
            if (from == to) return;

            moveItem(from, to);
            itemAdapter.notifyDataSetChanged();
            String token = LoginManager.getInstance().getStoredToken();
            FavoriteManager.getInstance().moveFavoriteItem(token, groupIndex, from, to, (success, message) -> {
                if (success) {
                    if (!TextUtils.isEmpty(message))
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.alert_dialog_title)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }
            });
        });

        // Only the Done action is handled. The label and the group object in FavoriteManager take
        // the typed text as it is, and the server request gets it trimmed.
        groupNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                //hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(HttpLoader.decodeString(""));
                imm.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);

                groupNameEdit.setVisibility(View.INVISIBLE);
                groupNameView.setText(groupNameEdit.getText());
                FavoriteManager.getInstance().getElwGroup(groupIndex).groupName = groupNameView.getText().toString();
                FavoriteManager.getInstance().renameGroup(LoginManager.getInstance().getStoredToken(), groupIndex, groupNameView.getText().toString().trim(),
                        (success, message) -> {
                            // The result dialog is shown for both success and failure, with the
                            // returned message.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.alert_dialog_title)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        });

                handled = true;
            }

            // Returning false for other actions leaves them to the default editor handling.
            return handled;
        });
    }

    /**
     * Stops at the first selected row, and returns false for an empty list.
     */
    private boolean hasCheckedItem() {
        boolean checked = false;

        for (FavoriteELWEditItem item : items) {
            if (item.selected) {
                checked = true;
                break;
            }
        }

        return checked;
    }

    /**
     * Renaming is refused with an alert while the group has no rows. The close button opens the
     * field empty with the cursor at 0, and the other trigger keeps the current name with the
     * cursor at its end.
     */
    @OnClick({2131297172, R.id.favorite_edit_close_imagebutton})
    public void onGroupNameClick(View view) {
        if (items.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.favorite_edit_cant_change_group_name)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            groupNameEdit.setVisibility(View.VISIBLE);
            if (view.getId() == R.id.favorite_edit_close_imagebutton) {
                groupNameEdit.setText("");
                groupNameEdit.setSelection(0);
            } else {
                groupNameEdit.setSelection(groupNameEdit.getText().length());
            }
        }
    }

    @OnClick(2131297169)
    public void onCloseClick() {
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_favorite_edit;
    }
}
