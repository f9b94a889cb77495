/*
 * Classifies the reply to requestSecurityMethod by its third element, a method code compared with
 * two decoded constants. A match with the first gives PRIMARY, a match with the second gives
 * SECONDARY, and anything else gives OTHER. The whole list, cast to strings, goes to the
 * SecurityMethodCallback with that type, and isAllowed always returns true.
 */
package co.kr.braterex.youfirsttab.manager.certification;

import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;

import wings.codec.ByteArray;

import java.util.ArrayList;

class SecurityMethodHandler implements ListValidator
{
    final SecurityMethodCallback manager;

    @Override
    public boolean isAllowed(ArrayList<?> list, String message)
    {
        String methodCode = (String)list.get(2);
        if(SecureChannel.decodeObfuscated("").equals(methodCode)) {
            this.manager.onSecurityMethod(((ArrayList<String>)list), SecurityMethodCallback.SecurityMethodType.PRIMARY);
        }
        else if(ByteArray.flipStringBitsMask("").equals(methodCode)) {
            this.manager.onSecurityMethod(((ArrayList<String>)list), SecurityMethodCallback.SecurityMethodType.SECONDARY);
        }
        else {
            this.manager.onSecurityMethod(((ArrayList<String>)list), SecurityMethodCallback.SecurityMethodType.OTHER);
        }

        return true;
    }

    SecurityMethodHandler(SecurityMethodCallback callback) {
        super();
        this.manager = callback;
    }
}
