/*
 * Callback that receives a result list with its type name and the request that produced it.
 */
package co.kr.braterex.youfirsttab.module.net;

import java.util.List;

public interface ListResultListener {

  void onData(List<?> list, String typeName, NetRequest request);
}
