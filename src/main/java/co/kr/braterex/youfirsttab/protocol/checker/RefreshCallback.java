/*
 * Ignores the response row and its sent packet, reloads account info on the owning
 * CertCheckRequest, and always accepts.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.protocol.api.ListValidator;

import java.util.ArrayList;

class RefreshCallback implements ListValidator 
{
	final CertCheckRequest owner;
	    
	RefreshCallback(CertCheckRequest requester) 
	{
	   owner = requester;
	}

	@Override
	public boolean isAllowed(ArrayList<?> data, String sentPacket) 
	{
		owner.loadAccountInfo();
		
		return true;
	}
}
