/*
 * Result listener that SessionProxy.connect installs as the connection callback. Whatever the
 * result, it only records one tracking event and does nothing else.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.module.net.BoolResultListener;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;

class RetryListener implements BoolResultListener {
    RetryListener() {
    }

    @Override // co.kr.braterex.youfirsttab.module.net.BoolResultListener
    public void onResult(boolean success) {
        Tracker.recordEvent(SearchIndexItem.unscramble(""), MarketEventType.decodeValue(""));
    }
}
