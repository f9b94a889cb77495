/*
 * Drives the business index screen's two combo boxes and its realtime feed. At construction it
 * loads two master-data groups (Q items and Z items) into parallel name and code lists; the main
 * combo picks a group and the sub combo lists that group's names. Each pick resets the fragment's
 * views, changes its symbol and subscribes this object with an opcode and a window type of 53 for
 * the first group or 54 for the second. onResponse receives records, moves work onto the
 * fragment's handler, drops records whose code is not the current selection, tracks a running max
 * and min of the rise value and pushes the results to the fragment. initSelection must run after
 * construction to set the first selection.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.business;

import android.os.Handler;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.Login.LoginStrings;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.protocol.index.IndexDetailProtocol;

import app.core.FormatUtils;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;

import java.util.ArrayList;
import java.util.Hashtable;

import wings.net.socket.SocketKeyProvider;

public class BusinessIndex implements ResponseCallback {
    BusinessIndexFragment fragment;

    /**
     * mainNames and mainCodes are parallel: position i holds the name and code of the same Q
     * master item, matching the sub combo's item index.
     */
    private ArrayList<String> mainNames = new ArrayList<String>();
    private ArrayList<String> mainCodes = new ArrayList<String>();
    /**
     * Same pairing for the Z master items, used when the second group is chosen.
     */
    private ArrayList<String> subNames = new ArrayList<String>();
    private ArrayList<String> subCodes = new ArrayList<String>();
    /**
     * Code-to-category lookup used when a first-group item is picked; a code with no entry falls
     * back to a default category.
     */
    private Hashtable<String, String> categoryMap = new Hashtable<String, String>();
    private String category;

    private String selectedCode;             // 코드
    private String selectedSubCode;          // 현재 선택된 업종명

    Handler handler;

    public float baseValue = 0;
    public float baseRatio = 0;
    public float maxValue = 0;
    public float minValue = 0;
    public int totalCount = 0;

    ComboBox mainCombo = null;
    ComboBox subCombo = null;

    /**
     * Needs the fragment's handler and both combo widgets to exist already, since listeners are
     * attached here.
     */
    public BusinessIndex(BusinessIndexFragment fragment){
        this.fragment = fragment;

        handler = fragment.getHandler();
        mainCombo = this.fragment.businessCombo;
        mainCombo.setComboSelectListener(mainComboListener);
        subCombo = this.fragment.detailCombo;
        subCombo.setComboSelectListener(subComboListener);

        categoryMap.put(AccountRecord.decode(""), SocketKeyProvider.decode(""));
        categoryMap.put(AccountRecord.decode(""), SocketKeyProvider.decode(""));
        categoryMap.put(AccountRecord.decode(""), SocketKeyProvider.decode(""));

        ArrayList<MasterItem> masterList = new ArrayList<MasterItem>();
        // Copied into a new list so iteration does not run over the manager's collection directly.
        masterList.addAll(MasterDataManager.getInstance().getTypeItemsQ());
        for (MasterItem item: masterList) {
            mainNames.add(item.getName());
            mainCodes.add(item.getCode());
        }

        masterList = new ArrayList<MasterItem>();
        masterList.addAll(MasterDataManager.getInstance().getTypeItemsZ());
        for (MasterItem item: masterList) {
            subNames.add(item.getName());
            subCodes.add(item.getCode());
        }
    }

    public void initSelection(){
        // Default selection is the first Q item at index 0, so mainNames must not be empty.
        String str = mainNames.get(0);
        int index = 0;

        if (LoginManager.getInstance().getMasterDataType() == 0) {
            mainCombo.setItem(AccountRecord.decode(""), 0);
            subCombo.setItem(mainNames.toArray(new String[mainNames.size()]), 0);
            category = SocketKeyProvider.decode("");

        } else {
            if (LoginManager.getInstance().getMasterDataType() == MasterDataType.TYPE_Q.ordinal()) {
                mainCombo.setItem(AccountRecord.decode(""), 0);
                category = SocketKeyProvider.decode("");

                str = LoginManager.getInstance().getSavedCode();
                // The saved code is expected to be present in mainCodes; indexOf gives -1
                // otherwise and the following get throws.
                index = mainCodes.indexOf(str);
                str = mainNames.get(index);
                subCombo.setItem(mainNames.toArray(new String[mainNames.size()]), index);

            } else if (LoginManager.getInstance().getMasterDataType() == MasterDataType.TYPE_Z.ordinal()) {
                mainCombo.setItem(AccountRecord.decode(""), 1);
                category = SocketKeyProvider.decode("");

                str = LoginManager.getInstance().getSavedCode();
                // Same precondition for the Z branch: the saved code must be present in subCodes.
                index = subCodes.indexOf(str);
                str = subNames.get(index);
                subCombo.setItem(subNames.toArray(new String[subNames.size()]), index);
            }
        }

        // The saved code is consumed here so it only steers the first selection.
        LoginManager.getInstance().clearSavedCode();
        // Calling the listener directly runs the same reset and subscribe path as a user pick,
        // using the index and name chosen above.
        subComboListener.onItemText(index, str);
    }

    public String getSelectedCode(){
        return selectedCode;
    }

    public String getCategory() {
        return category;
    }

    private ComboSelectListener mainComboListener = new ComboSelectListener() {

        @Override
        public void onItemText(int index, String value) {
            subCombo.clear();

            String opcode = null;
            int win_type = 0;
            // Index 0 selects the Q group and index 1 the Z group; both start at the group's first
            // code.
            switch (index) {
                case 0:
                    subCombo.setItem(mainNames.toArray(new String[mainNames.size()]), 0);
                    category = ListInvestProgramTotalTwoTextItem.decode("");
                    selectedCode = mainCodes.get(0);
                    selectedSubCode = NFilterFromActivityObject.decode("");
                    opcode = ListInvestProgramTotalTwoTextItem.decode("");
                    win_type = 53;
                    break;

                case 1:
                    subCombo.setItem(subNames.toArray(new String[subNames.size()]), 0);
                    category = NFilterFromActivityObject.decode("");
                    selectedCode = subCodes.get(0);
                    selectedSubCode = ListInvestProgramTotalTwoTextItem.decode("");
                    opcode = NFilterFromActivityObject.decode("");
                    win_type = 54;
                    break;
            }

            fragment.resetStockView();
            fragment.resetList();
            fragment.changeSymbol(category, selectedCode, selectedSubCode);

            // Window types 53 and 54 fit in a byte, so the cast keeps their values.
            fragment.subscribeTo(BusinessIndex.this, opcode, (byte) win_type, selectedCode);
        }

    };

    private ComboSelectListener subComboListener = new ComboSelectListener() {

        @Override
        public void onItemText(int index, String value) {
            String opcode;
            int win_type;

            // The current category decides which code list the sub combo index refers to: matching
            // either decoded value means the first group, anything else the second.
            if ( category.equals(AbsEvent.decryptString("")) ||
                    category.equals(ListInvestinfoItemOneTextItem.decode(""))) {
                selectedCode = mainCodes.get(index);
                opcode = AbsEvent.decryptString("");

                // The category is recomputed per code, so one first-group pick can change the
                // category seen by the next pick.
                category = categoryMap.get(selectedCode);
                if (category == null) {
                    category = ListInvestinfoItemOneTextItem.decode("");
                }
                win_type = 53;

            } else {
                selectedCode = subCodes.get(index);
                opcode = AbsEvent.decryptString("");
                win_type = 54;
            }

            fragment.resetStockView();
            fragment.resetList();

            // The displayed item text becomes the sub code passed to changeSymbol.
            selectedSubCode = value;

            fragment.changeSymbol(category, selectedCode, selectedSubCode);

            fragment.subscribeTo(BusinessIndex.this, opcode, (byte) win_type, selectedCode);
        }

    };

    @Override
    public void onResponse(final NetRequest request, final ArrayList<?> vRecv) {
        // Posting to the fragment's handler runs the view updates on that handler's thread rather
        // than on the thread that delivered the response.
        fragment.getHandler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    // Drops records for other transactions and records whose code no longer
                    // matches the current selection, e.g. ones still arriving after the user
                    // switched items.
                    if (request.getTransactionCode().equals(LoginStrings.decryptString(""))
                            && vRecv.get(IndexDetailProtocol.Response.CODE.ordinal()).toString().trim().equals(selectedCode)) {
                        String indexName = (String) vRecv.get(IndexDetailProtocol.Response.NAME.ordinal());
                        // The Double is turned to text and parsed back as float; for example 12.5
                        // becomes 12.5f.
                        float rise = Float.parseFloat(((Double) vRecv.get(IndexDetailProtocol.Response.RISE.ordinal())).toString());
                        float fall = Float.parseFloat(((Double) vRecv.get(IndexDetailProtocol.Response.FALL.ordinal())).toString());
                        // Fall as a percentage of rise plus fall: rise 30 and fall 10 give 10 / 40
                        // * 100 = 25.
                        float buyRatio = fall / (rise + fall) * 100.0F;
                        int bongType = (int) vRecv.get(IndexDetailProtocol.Response.BONG_TYPE.ordinal());
                        int countType = (int) vRecv.get(IndexDetailProtocol.Response.COUNT_TYPE.ordinal());

                        if (fragment.getStockCount() > 1) {
                            // 첫 데이터가 아니면 화면 update
                            fragment.updateStockView(rise, indexName, fall, bongType, countType, buyRatio);
                        }

                        // maxValue and minValue start at 0, so the max only moves once a rise
                        // exceeds 0 and the min only once one drops below 0. Rises 5, 3, 7 give
                        // max 5, 5, 7 and min stays 0. A value that raises the max is not compared
                        // to the min, which is fine because it already exceeds the max.
                        if (maxValue < rise) {
                            maxValue = rise;

                        } else if (minValue > rise) {
                            minValue = rise;
                        }

                        totalCount = (int) vRecv.get(IndexDetailProtocol.Response.TOTAL_COUNT.ordinal());

                        // The date key comes from the device clock, while the time comes from the
                        // record itself.
                        String yyyymmdd = FormatUtils.currentDateKey();
                        String time = (String) vRecv.get(IndexDetailProtocol.Response.TIME.ordinal());

                        fragment.updateRealtime(
                                baseValue,
                                rise,
                                baseRatio,
                                maxValue,
                                minValue,
                                totalCount,
                                yyyymmdd,
                                time
                        );
                    }
                } catch (Exception e) {
                    // Any cast, index or parse failure in one record is printed and that record is
                    // skipped; later records are still handled.
                    e.printStackTrace();
                }
            }
        });
    }

}
