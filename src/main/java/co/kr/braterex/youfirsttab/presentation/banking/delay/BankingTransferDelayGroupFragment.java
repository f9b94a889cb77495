/*
 * Builds a three-tab screen with a fixed account-info child fragment and one of three content
 * fragments swapped into a content container. Both the initial argument and tab events from the
 * default greenrobot EventBus pick a tab by index 0–2 through performClick. Every tab change
 * therefore goes through the one click listener, which recolours two divider lines and replaces
 * the child fragment. The default EventBus is registered in onCreateView and unregistered in
 * onDestroyView. EventBus2 delivers errors for one request key to onError only while the fragment
 * is visible.
 */
package co.kr.braterex.youfirsttab.presentation.banking.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingAccountInfoFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankingTransferDelayGroupFragment extends BaseFragment implements ErrorCallback {

    public static final String ARG_TAB_INDEX = CertificationRecord.decode("");

    /**
     * Tab buttons; the click listener tells tabs apart by comparing the clicked view against these
     * references.
     */
    private RadioButton registerServiceRadio;
    private RadioButton registerAccountRadio;
    private RadioButton inquiryRadio;

    private View radioLine1;
    private View radioLine2;

    private BankingAccountInfoFragment accountInfoFragment;
    /**
     * Created once per view and reused, so switching tabs puts the same instance back into the
     * container.
     */
    private BankingTransferDelayRegisterServiceFragment registerServiceFragment;
    private BankingTransferDelayRegisterAccountFragment registerAccountFragment;
    private BankingTransferDelayInquiryFragment inquiryFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking_transfer_delay_group, container, false);

        // Paired with unregister in onDestroyView so each view lifetime registers once and
        // onTabEvent only fires while views exist.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        registerServiceRadio = (RadioButton) view.findViewById(R.id.banking_transfer_delay_group_register_service);
        // Listeners must be set before the performClick calls below, or the initial tab would not
        // load.
        registerServiceRadio.setOnClickListener(tabClickListener);

        registerAccountRadio = (RadioButton) view.findViewById(R.id.banking_transfer_delay_group_register_account);
        registerAccountRadio.setOnClickListener(tabClickListener);

        inquiryRadio = (RadioButton) view.findViewById(R.id.banking_transfer_delay_group_inquiry);
        inquiryRadio.setOnClickListener(tabClickListener);

        radioLine1 = view.findViewById(R.id.banking_transfer_delay_group_radio_line_1);
        radioLine2 = view.findViewById(R.id.banking_transfer_delay_group_radio_line_2);

        // Placed once in its own container, so tab switches never replace it.
        accountInfoFragment = new BankingAccountInfoFragment();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.banking_transfer_delay_group_account_layout, accountInfoFragment)
                .commit();

        // These must exist before the initial performClick, which passes them to replace.
        registerServiceFragment = new BankingTransferDelayRegisterServiceFragment();
        registerAccountFragment = new BankingTransferDelayRegisterAccountFragment();
        inquiryFragment = new BankingTransferDelayInquiryFragment();

        // Defaults to the first tab; with arguments present but no value under the key, getInt
        // also returns 0.
        int initialTabIndex = 0;
        if (getArguments() != null) {
            initialTabIndex = getArguments().getInt(CertificationRecord.decode(""));
        }

        // An index outside 0–2 clicks nothing, leaving the content container empty until the user
        // picks a tab.
        switch (initialTabIndex) {
            case 0:
                registerServiceRadio.performClick();
                break;
            case 1:
                registerAccountRadio.performClick();
                break;
            case 2:
                inquiryRadio.performClick();
                break;
        }

        return view;
    }

    /**
     * Each branch returns after its transaction, so a click shows exactly one content fragment.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == registerServiceRadio) {
                radioLine1.setBackgroundColor(0xFFDBB003);
                radioLine2.setBackgroundColor(0xFFE5E5E5);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.banking_transfer_delay_group_content_layout, registerServiceFragment)
                        .commit();
                return;
            }

            if (v == registerAccountRadio) {
                radioLine1.setBackgroundColor(0xFFDBB003);
                radioLine2.setBackgroundColor(0xFFDBB003);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.banking_transfer_delay_group_content_layout, registerAccountFragment)
                        .commit();
                return;
            }

            if (v == inquiryRadio) {
                radioLine1.setBackgroundColor(0xFFE5E5E5);
                radioLine2.setBackgroundColor(0xFFDBB003);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.banking_transfer_delay_group_content_layout, inquiryFragment)
                        .commit();
            }
        }
    };

    /**
     * Runs on the main thread because it touches views. Only events whose message equals the
     * decoded key are handled, and their data is cast to TabEventObject to read the index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TEvent e) {
        if (CertificationRecord.decode("").equals(e.getMessage())) {
            int index = ((TabEventObject) e.getData()).getIndex();
            switch (index) {
                case 0:
                    registerServiceRadio.performClick();
                    break;
                case 1:
                    registerAccountRadio.performClick();
                    break;
                case 2:
                    inquiryRadio.performClick();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching buttons that belong to a destroyed view.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(String requestKey, Object object) {
        if (requestKey.equals(PacketDispatcher.decode(""))) {
        }
    }

    @Override
    public void onFragmentVisible() {
        // Tied to visibility, so onError receives errors for this key only between
        // onFragmentVisible and onFragmentInvisible.
        EventBus2.getInstance().subscribe(PacketDispatcher.decode(""), this);
    }

    @Override
    public void onFragmentInvisible() {
        EventBus2.getInstance().unsubscribe(this, PacketDispatcher.decode(""));
    }
}
