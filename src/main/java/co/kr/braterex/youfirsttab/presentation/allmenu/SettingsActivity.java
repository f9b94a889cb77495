/*
 * Settings screen that shows and edits saved-password, push, login-keep time and keep-screen-on
 * options, along with app and OS versions. onCreate loads each value from SharedPreferences or
 * LoginManager and sets the matching button image or spinner position. Each toggle handler then
 * flips its state and updates the image. It also pushes the new value into LoginManager and writes
 * it with apply(). Logout goes through two confirmation dialogs and ends in an application
 * restart.
 */
package co.kr.braterex.youfirsttab.presentation.allmenu;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.KeepScreenOn;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.settings.Subscription;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;

import app.buffer.DateUtil;
import fcl.ui.widget.OneShotImageButton;

import wings.ui.widget.text.Strings2;

public class SettingsActivity extends BaseToolbarActivity {

  /**
   * Bound by ButterKnife.bind in onCreate, so they are null until that call.
   */
  @BindView(R.id.popup_password_save) OneShotImageButton passwordSaveButton;
  @BindView(R.id.popup_push_save) OneShotImageButton pushSaveButton;
  @BindView(R.id.setting_keep_screen_on) OneShotImageButton keepScreenOnButton;
  @BindView(R.id.login_keep_up_time) Spinner keepLoginSpinner;

  /**
   * These flags mirror the on/off image on their buttons, and the toggle handlers read them to
   * decide which way to flip.
   */
  boolean passwordSaved = false;
  boolean pushEnabled = false;
  int keepLoginPosition = 0;

  private TextView versionTextView;
  /**
   * One editor is created in onCreate and shared by the spinner listener and the toggles. Every
   * write is followed by apply(), which saves without blocking.
   */
  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(FavoriteEditItem.xorDecode(""));
    // Binding must come before any use of the bound views further down.
    ButterKnife.bind(this);

    this.prefs = getSharedPreferences(Subscription.decode(""), MODE_PRIVATE);
    this.prefsEditor = this.prefs.edit();
    // With three accounts lastIndex is 2, and a stored position of 5 is clamped to 2. With no
    // accounts lastIndex is -1, and any stored position is lowered to -1.
    int lastIndex = LoginManager.getInstance().getAccountList().size() - 1;
    keepLoginPosition = this.prefs.getInt(FavoriteEditItem.xorDecode(""), lastIndex);
    // The stored flag, defaulting to true, is pushed into LoginManager first, so the check at the
    // next step reads the saved value.
    LoginManager.getInstance().setPasswordSaved(this.prefs.getBoolean(Subscription.decode(""), true));
    if (keepLoginPosition > lastIndex) {
      keepLoginPosition = lastIndex;
    }

    if (LoginManager.getInstance().isPasswordSaved()) {
      passwordSaveButton.setImageResource(R.drawable.btn_setting_on);
      passwordSaved = true;
    } else {
      passwordSaveButton.setImageResource(R.drawable.btn_setting_off);
      passwordSaved = false;
    }

    // Push state comes from LoginManager as it is, not from the preferences.
    if (LoginManager.getInstance().isPushEnabled()) {
      pushSaveButton.setImageResource(R.drawable.btn_setting_on);
      pushEnabled = true;
    } else {
      pushSaveButton.setImageResource(R.drawable.btn_setting_off);
      pushEnabled = false;
    }

    versionTextView = findViewById(R.id.popup_setting_app_version_textview);
    versionTextView.setLongClickable(true);
    // A long press shows the connection manager's host and port in a dialog. Returning true
    // consumes the event.
    versionTextView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        String title = Strings2.xorDecode("");
        String hs = NetConnectionManager.getInstance().getHost() +
                FavoriteELWGroup.xorUnmaskAlt("") +
                NetConnectionManager.getInstance().getPort();
        new AlertDialog.Builder(SettingsActivity.this)
            .setTitle(Strings2.xorDecode("")).setMessage(title + hs)
            .setPositiveButton(FavoriteELWGroup.xorUnmaskAlt(""), null)
            .show();
        return true;
      }
    });


    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.setting_login_remain_array));
    keepLoginSpinner.setAdapter(adapter);
    keepLoginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The listener is attached before setSelection at the end of setup, so the initial
        // selection can also be written back here.
        prefsEditor.putInt(DateUtil.xorDecode(""), position);
        prefsEditor.apply();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // The stored position wins; keepLoginPosition is used only when nothing is stored.
    keepLoginSpinner.setSelection(prefs.getInt(FavoriteEditItem.xorDecode(""), keepLoginPosition));
    TextView appVersion = ((TextView) findViewById(R.id.application_version));
    TextView androidVersion = ((TextView)findViewById(R.id.android_version));
    appVersion.setText(Subscription.decode(""));
    // The Android release string of the device.
    androidVersion.setText(Build.VERSION.RELEASE);

    // Keep-screen-on is read through its own SharedPreferences instance, defaulting to off.
    SharedPreferences localPrefs = getSharedPreferences(FavoriteEditItem.xorDecode(""), MODE_PRIVATE);
    boolean keepOnSaved = localPrefs.getBoolean(Subscription.decode(""), false);
    if (keepOnSaved) {
      keepScreenOnButton.setEnable();
    } else {
      keepScreenOnButton.setDisable();
    }
  }

  @OnClick(R.id.popup_push_save)
  public void onPushToggle() {
    if (!pushEnabled) {
      pushEnabled = true;
      pushSaveButton.setImageResource(R.drawable.btn_setting_on);
    } else {
      pushEnabled = false;
      pushSaveButton.setImageResource(R.drawable.btn_setting_off);
    }
    LoginManager.getInstance().setPushEnabled(pushEnabled);
    prefsEditor.putBoolean(Subscription.decode(""), pushEnabled);
    prefsEditor.apply();
  }

  @OnClick(R.id.popup_app_logout)
  public void showAboutDialog() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.app_name)
        .setMessage(Subscription.decode(""))
        .setNegativeButton(android.R.string.cancel, (d, w) -> {
          // do nothing
        })
        .setPositiveButton(android.R.string.ok, (d, w) -> showLogoutDialog())
        .show();
  }

  @OnClick(R.id.popup_password_save)
  public void onPasswordToggle() {
    if (!passwordSaved) {
      passwordSaved = true;
      passwordSaveButton.setImageResource(R.drawable.btn_setting_on);
      KBApplication.getInstance().getDialogManager().showAlert(this, Subscription.decode(""), null);
    } else {
      passwordSaved = false;
      passwordSaveButton.setImageResource(R.drawable.btn_setting_off);
    }
    LoginManager.getInstance().setPasswordSaved(passwordSaved);
    prefsEditor.putBoolean(FavoriteEditItem.xorDecode(""), passwordSaved);
    prefsEditor.apply();
  }

  @OnClick(R.id.setting_keep_screen_on)
  public void onKeepScreenToggle() {
    // The button's enabled state is the only record of this option, with no separate field as for
    // the other toggles.
    if (keepScreenOnButton.isEnabled()) {
      keepScreenOnButton.setDisable();
    } else {
      keepScreenOnButton.setEnable();
    }
    // LoginManager's flag is set before KeepScreenOn.applyToActivity runs on the current activity,
    // then the value is persisted.
    LoginManager.getInstance().keepScreenOn = keepScreenOnButton.isEnabled();
    KeepScreenOn.applyToActivity(KBApplication.getInstance().getCurrentActivity());
    saveKeepScreenOn();
  }

  private void saveKeepScreenOn() {
    // Uses a fresh editor each call instead of the shared prefsEditor.
    SharedPreferences localPrefs = getSharedPreferences(Subscription.decode(""), MODE_PRIVATE);
    SharedPreferences.Editor localEditor = localPrefs.edit();
    localEditor.putBoolean(FavoriteEditItem.xorDecode(""), keepScreenOnButton.isEnabled());
    localEditor.apply();
  }

  private void showLogoutDialog() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.app_name)
        .setMessage(FavoriteEditItem.xorDecode(""))
        .setPositiveButton(android.R.string.ok, (d, w) -> {
          // Master data is reloaded from local storage before the application restarts.
          MasterDataManager.getInstance().loadLocal();
          KBApplication.getInstance().restart();
        })
        .show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home finishes the activity but still falls through to the superclass for the return value.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public int getLayoutResource() {
    // Layout resource id supplied to BaseToolbarActivity through this override.
    return R.layout.activity_settings;
  }
}
