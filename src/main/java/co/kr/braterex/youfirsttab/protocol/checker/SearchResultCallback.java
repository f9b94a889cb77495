/*
 * Stores the account code and numeric status from a response row into a CertificateSession,
 * chooses one of two messages by whether the status is zero, logs, and reports the session to its
 * callback.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import app.core.ToastHelper;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;

import java.util.ArrayList;

class SearchResultCallback implements ListValidator 
{
	final CertificateSession owner;

	SearchResultCallback(CertificateSession requester) 
	{
		owner = requester;
	}

	@Override
	public boolean isAllowed(ArrayList<?> data, String sentPacket) 
	{
		owner.accountCode = data.get(0).toString().trim();
		
		// parseInt does not trim, so " 0" throws NumberFormatException; a valid value is
		// normalised, e.g. "007" becomes "7".
		final int statusInt = Integer.parseInt(data.get(1).toString());
		       owner.statusText = String.valueOf(statusInt);
		
		if (statusInt == 0)
		{
		    owner.message = SearchIndexItem.unscramble("");
		}
		else
		{
		    owner.message = ToastHelper.decodeXor("");
		}
		
		Tracker.recordScreen(CertificateSession.getLogTag(), SearchIndexItem.unscramble("") 
				+ owner.accountCode + ToastHelper.decodeXor("") 
				+ owner.statusText);
		
        owner.callback.onResult(owner);
        
		return true;
	}
}
