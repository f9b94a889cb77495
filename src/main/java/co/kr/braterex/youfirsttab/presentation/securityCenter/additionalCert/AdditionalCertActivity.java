package co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 추가인증 서비스: 서비스정보, 서비스가입, 서비스조회 탭 (AdditionalCertTabAdapter)
 */
public class AdditionalCertActivity extends BaseToolbarActivity {

    public static final int DEFAULT_TAB_INDEX = 0;

    /** 화면을 열 때 선택할 탭 */
    public static int initialTabIndex = DEFAULT_TAB_INDEX;

    private List<TabObject> tabs;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_security_center_additional_cert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KBApplication.isSecurityCenterOpen = true;

        setTitle(SecurityServiceRegisteredInfo.decode(""));

        tabs = new AdditionalCertTabAdapter().getTabs();
        TabLayout tabLayout = findViewById(R.id.additional_cert_tablayout);
        for (TabObject tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.getTitle()), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.additional_cert_main_layout, Fragment.instantiate(AdditionalCertActivity.this, tabs.get(tab.getPosition()).getFragmentClassName()))
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.getTabAt(initialTabIndex).select();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        KBApplication.isSecurityCenterOpen = false;
        super.onDestroy();
    }
}
