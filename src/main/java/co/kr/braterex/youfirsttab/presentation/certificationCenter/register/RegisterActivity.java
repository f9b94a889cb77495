package co.kr.braterex.youfirsttab.presentation.certificationCenter.register;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationListFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment.AdditionalCertFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment.SecurityFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.fragment.InformationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.fragment.RegisterFragment;

/**
 * 타기관 인증서 등록: 인증서 선택, 본인 확인, 추가 인증, 보안매체, 등록 (페이지 번호는 발급 화면과 같다)
 */
public class RegisterActivity extends BaseCertificationActivity
{
    public static final int PAGE_CERTIFICATION_LIST = 0;
    public static final int PAGE_INFORMATION = 1;
    public static final int PAGE_ADDITIONAL_CERT = 2;
    public static final int PAGE_SECURITY = 3;
    public static final int PAGE_REGISTER = 4;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pagerAdapter = new RegisterFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.issue_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(6);

        setTitle(CertificationRecord.decode(""));

        setCurrentPage(PAGE_CERTIFICATION_LIST);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.act_certification_center_issue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private class RegisterFragmentPagerAdapter extends CertificationFragmentPagerAdapter
    {
        public RegisterFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Class<?> page;

            switch (position)
            {
                case PAGE_CERTIFICATION_LIST:
                    page = CertificationListFragment.class;
                    break;
                case PAGE_INFORMATION:
                    page = InformationFragment.class;
                    break;
                case PAGE_ADDITIONAL_CERT:
                    page = AdditionalCertFragment.class;
                    break;
                case PAGE_SECURITY:
                    page = SecurityFragment.class;
                    break;
                default:
                    page = RegisterFragment.class;
                    break;
            }

            return Fragment.instantiate(RegisterActivity.this, page.getCanonicalName());
        }

        @Override
        public int getCount()
        {
            return 5;
        }
    }
}
