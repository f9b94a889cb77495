/*
 * A popup dialog for one stock that offers two actions: opening the stock's current-price screen,
 * or adding the stock to a favorites group. onCreate sets the title from the name and code and
 * sends both buttons to one click listener. The current-price path looks up the stock's
 * MasterItem, checks its code, records it as a recent stock, dismisses the popup, and then either
 * posts a menu event or calls the caller's listener. The favorites path requires login, lists the
 * group names, and adds the stock to the chosen group under a progress dialog. Both paths look the
 * stock up by stockCode through MasterDataManager.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.login.LoginActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;

import fcl.dialog.ProgressAlertDialog;

import java.util.List;

import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;

public class InvestListSelectedPopup extends Dialog {


    /**
     * Host activity, kept separately from the dialog: it is the context for the login prompt and
     * the group-list AlertDialogs, and it starts LoginActivity.
     */
    private Activity activity;
    private TextView currentPriceButton;
    private TextView favoriteButton;
    private TextView titleView;

    private String stockName;
    private String stockCode;
    private ProgressAlertDialog progressDialog;

    private MasterDataManager stockManager = MasterDataManager.getInstance();

    /**
     * Stays null unless the four-argument constructor is used; null selects the default behaviour
     * of posting a menu event after a current-price selection.
     */
    private InvestListPopupOnClickListener listener;

    /**
     * Called in place of the default menu event, after the stock has passed the code check, been
     * added to the recent list and the popup has been dismissed.
     */
    public interface InvestListPopupOnClickListener {
        public void onSelected();
    }

    /**
     * 생성자
     */


    public InvestListSelectedPopup(@NonNull Activity activity, String stockName, String stockCode) {
        super(activity);
        this.activity = activity;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.listener = null;
    }

    public InvestListSelectedPopup(@NonNull Activity activity, String stockName, String stockCode, InvestListPopupOnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_invest_list_selected);

        currentPriceButton = findViewById(R.id.btn_call_current_price);
        favoriteButton = findViewById(R.id.btn_add_favorite_item);
        titleView = findViewById(R.id.title_name);

        titleView.setText(stockName + PathConstants.decode("") + stockCode + AdditionalCertUserData.decodeString(""));


        // Both buttons share clickListener, which tells them apart by view id. That field is set
        // by its initializer when the popup is built, so it is already non-null here.
        currentPriceButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);


    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_favorite_item:
                    showFavoriteDialog();
                    break;
                case R.id.btn_call_current_price:
                    MasterItem masterItem = stockManager.findItem(stockCode);
                    // stock codes are expected to be six characters long
                    if (masterItem.getCode() == null || masterItem.getCode().length() != 6) {
                        // On a failed check only a message is shown: the popup stays open and the
                        // recent-stock list is left unchanged.
                        KBApplication.getInstance().getMessageHelper().showMessage((CharSequence) FormRecord.decode(""));
                        return;
                    }

                    RecentStockManager.getInstance().addRecentStock(masterItem);

                    // Dismissed before navigating, so the popup does not stay over the screen the
                    // event or the listener opens.
                    dismiss();

                    if (listener == null) {
                        // Targets the main menu entry stockMenuKey and its tab TAB_ORDER_1, posted
                        // through TEvent with a decoded event key.
                        MenuEventObject menuObject = new MenuEventObject(MainMenuAdapter.stockMenuKey, StockTabAdapter.TAB_ORDER_1, null);
                        TEvent.postEventWithData(ListInvestPowerThreeTextItem.decodeText(""), menuObject);
                    } else {
                        listener.onSelected();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When logged out, offers a jump to login and leaves this popup open behind the alert. When
     * logged in, shows the group list and dismisses this popup right away, so the later progress
     * dialog and toast come after it has closed.
     */
    public void showFavoriteDialog() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(PathConstants.decode(""))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            List<String> folders = FavoriteManager.getInstance().getGroupNames();
            // The index of the tapped row goes to addFavorite as the group index, so it maps to a
            // group only by its position in getGroupNames; for example, the third name in that
            // list gives index 2.
            builder.setItems(folders.toArray(new CharSequence[folders.size()]), (dialog, index) -> {
                showProgress(AdditionalCertUserData.decodeString(""));
                MasterItem masterItem = stockManager.findItem(stockCode);
                String token = LoginManager.getInstance().getStoredToken();
                // On success a fixed decoded text is shown; on failure the message from the
                // callback is shown. The progress dialog is dismissed in both cases.
                FavoriteManager.getInstance().addFavorite(token, index, masterItem, (success, message) -> {
                    Context context = getContext();
                    CharSequence text = success ? PathConstants.decode("") : message;
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    dismissProgress();
                });
            });
            builder.create().show();
            dismiss();
        }
    }

    /**
     * Each call leaves progressDialog holding a newly built dialog and shows it if it is not
     * already showing.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressAlertDialog(null, message, 0, 10000, null, null);
        }

        if (progressDialog != null) {
            progressDialog = new ProgressAlertDialog(null, message, 0, 10000, null, null);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog exists. Clearing the field means the next showProgress starts
     * from null.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the popup without triggering either action.
        super.dismiss();
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        super.setOnShowListener(listener);
    }


}
