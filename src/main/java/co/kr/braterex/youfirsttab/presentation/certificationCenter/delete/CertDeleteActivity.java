/*
 * Lets the user pick a certificate and delete it after confirming. onCreate installs a one-page,
 * non-swipeable pager holding CertificationListFragment. When setNavigator receives a chosen
 * record, it shows a confirmation dialog whose positive button hands resultHandler and
 * record.source to CertificationManager.deleteCertificate. resultHandler later receives a Message
 * whose obj is a CertResult. If what is 1, it shows the result with a button that reloads the
 * list; for any other value the button only closes the dialog. pagerAdapter, viewPager and
 * resultHandler are shared across these steps, so the adapter must exist before any page is looked
 * up.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.delete;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationListFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightItem;

public class CertDeleteActivity extends BaseCertificationActivity
{
    /**
     * Page index of the list fragment. Both getItem and the reload in resultHandler use it, so it
     * must stay equal to the adapter's single position.
     */
    public static final int FIRST_PAGE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pagerAdapter = new DeleteFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager)findViewById(R.id.move_to_pc_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through setCurrentPage.
        viewPager.setPagingEnabled(false);

        setTitle(ListInvestInfoDailyStockRightItem.decodeText(""));

        // Selects the list page, the only page this adapter offers.
        setCurrentPage(FIRST_PAGE);
    }

    @Override
    public void setNavigator(CertificationRecord record)
    {
        // The base class handles the record before the confirmation dialog is built.
        super.setNavigator(record);

        // Ask for confirmation before deleting the selected certificate
        new AlertDialog.Builder(this).setTitle(ListInvestInfoDailyStockRightItem.decodeText("")).setMessage(LoginManager.decryptString(""))
                .setPositiveButton(ListInvestInfoDailyStockRightItem.decodeText("")
                        , new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // The listener captures record. The outcome does not come back as a return
                        // value; it arrives later through resultHandler.
                        CertificationManager.getInstance().deleteCertificate(resultHandler, record.source);
                    }
                })
                .setNegativeButton(LoginManager.decryptString(""), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Cancelling leaves the certificate and the list untouched.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Single-page adapter. Positions other than FIRST_PAGE give null, and getCount of 1 keeps them
     * from being requested.
     */
    private class DeleteFragmentPagerAdapter extends CertificationFragmentPagerAdapter
    {
        private static final int COUNT = 1;

        public DeleteFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;

            switch(position)
            {
                case FIRST_PAGE:
                    // Fragment.instantiate builds the list fragment from its class name, with no
                    // arguments bundle.
                    fragment = Fragment.instantiate(CertDeleteActivity.this, CertificationListFragment.class.getCanonicalName());
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            return COUNT;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home case has no break, so after finish() control still falls through to the super
        // call, whose result is returned.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.act_certification_center_delete;
    }

    // Shows the result of a delete request; on success the certificate list is reloaded
    private Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.obj is cast without a check, so every message sent to this handler must carry a
            // CertResult.
            final CertResult result = (CertResult)msg.obj;

            // Only what == 1 counts as success; any other value, including 0 or a negative number,
            // takes the second branch.
            if(1 == msg.what)
            {
                new AlertDialog.Builder(CertDeleteActivity.this).setTitle(result.resultMessage).setMessage(result.resultData)
                        .setPositiveButton(Listing.xorText("")
                                , new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                ((CertificationListFragment)pagerAdapter.getFragment(FIRST_PAGE)).reload();
                            }
                        }).show();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(CertDeleteActivity.this);
                builder.setTitle(result.resultMessage).setMessage(result.resultData)
                        .setPositiveButton(CertResult.decodeString("")
                                , new DialogInterface.OnClickListener()
                        {
                            // The empty listener only lets the button close the dialog; nothing is
                            // retried or reloaded.
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {

                            }
                        });
                builder.show();
            }
        }
    };
}
