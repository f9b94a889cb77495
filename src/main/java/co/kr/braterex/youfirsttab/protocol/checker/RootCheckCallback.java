package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;

import java.util.ArrayList;

class RootCheckCallback implements ListValidator 
{
	final CertCheckRequest owner;
    
    RootCheckCallback(CertCheckRequest requester) 
    {
        owner = requester;
    }

    @Override
    public boolean isAllowed(ArrayList<?> data, String sentPacket) 
    {
        owner.checkId = (String) data.get(0);
        owner.rootResult = (String) data.get(8);
        
        Tracker.recordScreen(CertCheckRequest.getTag(), RootBeer.G_4("") + owner.rootResult);
        owner.complete();
        
        return true;
    }
}
