package co.kr.braterex.youfirsttab.presentation.intro;

import android.content.Intent;
import android.os.Bundle;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.module.permission.PermissionChecker;
import co.kr.braterex.youfirsttab.module.permission.PermissionResult;
import co.kr.braterex.youfirsttab.presentation.login.LoginActivity;
import co.kr.braterex.youfirsttab.presentation.main.MainActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

/**
 * The launcher: checks the permissions, connects to the server and, once the connection is READY,
 * loads the master data and opens the login screen (or the main host when a login is still held).
 */
public class IntroActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new PermissionChecker(this).setResultListener(new PermissionChecker.PermissionResultListener() {
            @Override
            public void setResult(PermissionResult result) {
                if (result == PermissionResult.GRANTED) {
                    connect();
                } else {
                    finish();
                }
            }
        }).check();
    }

    private void connect() {
        NetConnectionManager.getInstance().connect(result -> {
            if (result && !isFinishing()) {
                openNext();
                // the master lists (names, add lists, searches) load once the connection is READY
                MasterDataManager.getInstance().load(null);
            }
        }, false);
    }

    private void openNext() {
        Class<?> next = LoginManager.getInstance().isLoggedIn() ? MainActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
