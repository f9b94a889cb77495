/*
 * Supplies the two tabs of the sector screen, each pairing a decoded title with the class name of
 * the fragment that PowerSectorFragment instantiates. The list is filled once in the constructor,
 * and getTabs returns that same list.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import app.buffer.ByteSlice;

import java.util.ArrayList;
import java.util.List;

import wings.net.socket.SocketReader;

public class PowerSectorTabAdapter implements BaseTabAdapter {


    public static int businessTabType                   = 2;
    public static int unusedTabType                     = 0;
    public static int typeTabType                       = 1;

    private ArrayList<TabObject> tabs = new ArrayList<>();

    public PowerSectorTabAdapter() {

        // Insertion order sets tab positions: index 0 is the business fragment and index 1 the
        // type fragment, matching the index selectTab receives.
        tabs.add(new TabObject(SocketReader.decodeString(""), PowerSectorBusinessFragment.class.getName(), false, false));
        tabs.add(new TabObject(ByteSlice.xorDecode(""), PowerSectorTypeFragment.class.getName(), false, false));

    }


    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        return tabs;
    }


}
