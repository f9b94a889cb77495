/*
 * Reads the first element of a response row as a trimmed input value for a CertificateSession; a
 * blank value marks the session INVALID and reports at once, otherwise the session continues
 * through proceed.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.text.TextUtils;

import app.buffer.ByteBlock;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;

import java.util.ArrayList;

class NameCheckCallback implements ListValidator {
   
   final CertificateSession owner;
   
   NameCheckCallback(CertificateSession requester) {
      owner = requester;
   }

   @Override
   public boolean isAllowed(ArrayList<?> dataList, String sentPacket) {
      String data = dataList.get(0).toString();
      owner.inputValue = data.trim();
      
      Tracker.recordScreen(CertificateSession.getLogTag(), ByteBlock.xorDecode("") + owner.inputValue);
      
      // Trimming happens first, so all-space input such as "   " counts as empty; this is the only
      // path that returns false.
      if (TextUtils.isEmpty(owner.inputValue)) {
         owner.transferType = CertificateSession.TransferType.INVALID;
         owner.callback.onResult(owner);
         return false;
      }
      
      owner.proceed();
      
      return true;
   }
   
}
