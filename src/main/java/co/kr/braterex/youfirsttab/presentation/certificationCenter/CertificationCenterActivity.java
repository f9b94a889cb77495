/*
 * Builds the certification center menu. onCreate fills a list of decoded labels, shows it through
 * a one-text right-arrow adapter, and opens a different certification activity for each tapped
 * position. Seven entries are always added, and two more are appended only when
 * FingerprintManager2 reports fingerprint support as enabled. Each target activity is started with
 * a plain intent carrying no extras, and the toolbar home button closes the screen.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager2;
import co.kr.braterex.youfirsttab.module.common.ListOneTextRightArrowAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.changepassword.ChangePasswordActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.delete.CertDeleteActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.FingerprintDeleteActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.FingerprintRegisterActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.IssueActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.MoveToDeviceActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.MoveToPCActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.RegisterActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.renewal.RenewalActivity;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

import app.net.RequestWriter;

import java.util.ArrayList;

public class CertificationCenterActivity extends BaseToolbarActivity {
    /**
     * The order of labels here must match the position switch in the click listener, since rows
     * map to activities by index alone. Inserting a label anywhere shifts every later row onto the
     * wrong activity.
     */
    ArrayList<String> menuItems;
    /**
     * Receives menuItems at construction, so the list must be complete before the adapter is
     * created.
     */
    ListOneTextRightArrowAdapter menuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(ListInvestPowerThreeTextItem.decodeText(""));

        menuItems = new ArrayList<String>();
        menuItems.add(RequestWriter.xorDecode(""));
        menuItems.add(ListInvestPowerThreeTextItem.decodeText(""));
        menuItems.add(RequestWriter.xorDecode(""));
        menuItems.add(ListInvestPowerThreeTextItem.decodeText(""));
        menuItems.add(RequestWriter.xorDecode(""));
        menuItems.add(ListInvestPowerThreeTextItem.decodeText(""));
        menuItems.add(RequestWriter.xorDecode(""));
        // These two labels become positions 7 and 8. When they are left out, the list has only
        // seven rows, and cases 7 and 8 below can never be reached.
        if (FingerprintManager2.getInstance().isFingerprintEnabled(true)) {
            menuItems.add(ListInvestPowerThreeTextItem.decodeText(""));
            menuItems.add(RequestWriter.xorDecode(""));
        }

        menuAdapter = new ListOneTextRightArrowAdapter(this, R.layout.list_one_text_right_arrow_adapter, menuItems);
        ListView menuList = (ListView)findViewById(R.id.menulist);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the fourth row gives position 3 and opens RenewalActivity. Any
                // position outside 0 to 8 matches no case and does nothing.
                switch (position) {
                    case 0:
                        launchActivity(IssueActivity.class);
                        break;

                    case 1:
                        launchActivity(MoveToDeviceActivity.class);
                        break;

                    case 2:
                        launchActivity(MoveToPCActivity.class);
                        break;

                    case 3:
                        launchActivity(RenewalActivity.class);
                        break;

                    case 4:
                        launchActivity(RegisterActivity.class);
                        break;

                    case 5:
                        launchActivity(ChangePasswordActivity.class);
                        break;

                    case 6:
                        launchActivity(CertDeleteActivity.class);
                        break;

                    case 7:
                        launchActivity(FingerprintRegisterActivity.class);
                        break;

                    case 8:
                        launchActivity(FingerprintDeleteActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Starts the target with an explicit intent and requests no result. No extras are passed, so
     * each target must start from its own state.
     */
    private void launchActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.act_certification_center;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, but the item is still passed to the superclass, and its
        // return value is returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
