/*
 * Shows the top five sell-side and buy-side brokers for the stock returned by RecentStockManager.
 * The root view is inflated once and cached, and its twenty TextViews are looked up once. Each
 * time the fragment becomes visible it registers with the EventBus and requests broker data. The
 * asynchronous response writes names and formatted quantities into the views. A matching TEvent
 * triggers another request while the fragment is registered. onFragmentInvisible unregisters, so
 * each visible/invisible pair must stay balanced for register and unregister to match.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.module.settings.Subscription;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.protocol.item.BrokerItem;
import co.kr.braterex.youfirsttab.protocol.item.BrokerRequest;

import app.core.FormatUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeOrganFragment extends BaseFragment {
    /**
     * Sell-side name and quantity views for rows 1 to 5, filled from response rows 0 to 4 in that
     * order.
     */
    private TextView sellBrokerName1 = null;
    private TextView sellBrokerQty1 = null;
    private TextView sellBrokerName2 = null;
    private TextView sellBrokerQty2 = null;
    private TextView sellBrokerName3 = null;
    private TextView sellBrokerQty3 = null;
    private TextView sellBrokerName4 = null;
    private TextView sellBrokerQty4 = null;
    private TextView sellBrokerName5 = null;
    private TextView sellBrokerQty5 = null;

    /**
     * Buy-side name and quantity views, using the same row mapping as the sell side, so row N
     * shows one seller and one buyer side by side.
     */
    private TextView buyBrokerName1 = null;
    private TextView buyBrokerQty1 = null;
    private TextView buyBrokerName2 = null;
    private TextView buyBrokerQty2 = null;
    private TextView buyBrokerName3 = null;
    private TextView buyBrokerQty3 = null;
    private TextView buyBrokerName4 = null;
    private TextView buyBrokerQty4 = null;
    private TextView buyBrokerName5 = null;
    private TextView buyBrokerQty5 = null;

    /**
     * Re-read on every request, so a refresh started by an event always uses whatever stock the
     * manager holds at that moment.
     */
    private MasterItem recentStock;
    /**
     * Cached so that later onCreateView calls return the same view and the field references below
     * stay bound to it.
     */
    private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // The layout is inflated without a parent, so layout params that fill the parent on both
        // axes are set on it here.
        if (rootView == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
            rootView = inflater.inflate(R.layout.fragment_currentprice_trade_organ, null);
            rootView.setLayoutParams(params);

            sellBrokerName1 = (TextView) rootView.findViewById(R.id.broker_sell_name_1);
            sellBrokerQty1 = (TextView) rootView.findViewById(R.id.broker_sell_qty_1);
            sellBrokerName2 = (TextView) rootView.findViewById(R.id.broker_sell_name_2);
            sellBrokerQty2 = (TextView) rootView.findViewById(R.id.broker_sell_qty_2);
            sellBrokerName3 = (TextView) rootView.findViewById(R.id.broker_sell_name_3);
            sellBrokerQty3 = (TextView) rootView.findViewById(R.id.broker_sell_qty_3);
            sellBrokerName4 = (TextView) rootView.findViewById(R.id.broker_sell_name_4);
            sellBrokerQty4 = (TextView) rootView.findViewById(R.id.broker_sell_qty_4);
            sellBrokerName5 = (TextView) rootView.findViewById(R.id.broker_sell_name_5);
            sellBrokerQty5 = (TextView) rootView.findViewById(R.id.broker_sell_qty_5);

            buyBrokerName1 = (TextView) rootView.findViewById(R.id.broker_buy_name_1);
            buyBrokerQty1 = (TextView) rootView.findViewById(R.id.broker_buy_qty_1);
            buyBrokerName2 = (TextView) rootView.findViewById(R.id.broker_buy_name_2);
            buyBrokerQty2 = (TextView) rootView.findViewById(R.id.broker_buy_qty_2);
            buyBrokerName3 = (TextView) rootView.findViewById(R.id.broker_buy_name_3);
            buyBrokerQty3 = (TextView) rootView.findViewById(R.id.broker_buy_qty_3);
            buyBrokerName4 = (TextView) rootView.findViewById(R.id.broker_buy_name_4);
            buyBrokerQty4 = (TextView) rootView.findViewById(R.id.broker_buy_qty_4);
            buyBrokerName5 = (TextView) rootView.findViewById(R.id.broker_buy_name_5);
            buyBrokerQty5 = (TextView) rootView.findViewById(R.id.broker_buy_qty_5);

        }
        return rootView;
	}

    /**
     * Registering here and unregistering in onFragmentInvisible limits event delivery to the time
     * the fragment is visible; data is fetched fresh on every show.
     */
    @Override
    public void onFragmentVisible() {
        EventBus.getDefault().register(this);
        requestBrokerData();
    }

    /**
     * Returns with no request when the stock is empty, leaving the views with whatever they showed
     * before. Otherwise it sends a BrokerRequest for the stock, and the callback updates the views
     * only on success.
     */
    private void requestBrokerData()
    {
        recentStock = RecentStockManager.getInstance().getRecentStock();
        if (recentStock.isEmpty()) {
            return;
        }

        BrokerRequest.request(recentStock, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest nr) throws Exception {
                switch (nr.getError()) {
                    case SUCCESS: {
                        // The BROKERS entry is a list of rows, and each row is a list indexed by
                        // BrokerItem.Response ordinals. The loop needs at least five rows and
                        // ignores any past the fifth.
                        ArrayList<ArrayList> brokers = (ArrayList<ArrayList>) nr.getResponseData().get(BrokerRequest.Response.BROKERS.ordinal());

                        // each row holds one sell-side and one buy-side broker
                        for (int i=0; i<5; i++) {
                            ArrayList items = (ArrayList) brokers.get(i);
                            // Row index i selects the view pair: i = 0 fills row 1 and i = 4 fills
                            // row 5.
                            switch (i) {
                                case 0:
                                    // Names are trimmed of surrounding spaces. Quantities must
                                    // arrive as Double for the cast and are rendered through
                                    // FormatUtils.formatDouble.
                                    sellBrokerName1.setText(items.get(BrokerItem.Response.SELL_NAME.ordinal()).toString().trim());
                                    sellBrokerQty1.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.SELL_QTY.ordinal())));
                                    buyBrokerName1.setText(items.get(BrokerItem.Response.BUY_NAME.ordinal()).toString().trim());
                                    buyBrokerQty1.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.BUY_QTY.ordinal())));
                                    break;
                                case 1:
                                    sellBrokerName2.setText(items.get(BrokerItem.Response.SELL_NAME.ordinal()).toString().trim());
                                    sellBrokerQty2.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.SELL_QTY.ordinal())));
                                    buyBrokerName2.setText(items.get(BrokerItem.Response.BUY_NAME.ordinal()).toString().trim());
                                    buyBrokerQty2.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.BUY_QTY.ordinal())));
                                    break;
                                case 2:
                                    sellBrokerName3.setText(items.get(BrokerItem.Response.SELL_NAME.ordinal()).toString().trim());
                                    sellBrokerQty3.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.SELL_QTY.ordinal())));
                                    buyBrokerName3.setText(items.get(BrokerItem.Response.BUY_NAME.ordinal()).toString().trim());
                                    buyBrokerQty3.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.BUY_QTY.ordinal())));
                                    break;
                                case 3:
                                    sellBrokerName4.setText(items.get(BrokerItem.Response.SELL_NAME.ordinal()).toString().trim());
                                    sellBrokerQty4.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.SELL_QTY.ordinal())));
                                    buyBrokerName4.setText(items.get(BrokerItem.Response.BUY_NAME.ordinal()).toString().trim());
                                    buyBrokerQty4.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.BUY_QTY.ordinal())));
                                    break;
                                case 4:
                                    sellBrokerName5.setText(items.get(BrokerItem.Response.SELL_NAME.ordinal()).toString().trim());
                                    sellBrokerQty5.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.SELL_QTY.ordinal())));
                                    buyBrokerName5.setText(items.get(BrokerItem.Response.BUY_NAME.ordinal()).toString().trim());
                                    buyBrokerQty5.setText(FormatUtils.formatDouble((Double) items.get(BrokerItem.Response.BUY_QTY.ordinal())));
                                    break;
                            }
                        }
                    }
                    break;

                // Both error kinds go to the request's own error handling, with a null message
                // array.
                case SERVER_ERROR:
                case FAILURE:
                    nr.handleErrorResponse((String[]) null);
                    break;

                // Any other error code shows a plain alert whose single button has no listener and
                // only dismisses it.
                default:
                    new AlertDialog.Builder(getActivity())
                            .setMessage(ScoreBoard.decode(""))
                            .setPositiveButton(AuthTokenStore.xorDecode(""), null)
                            .show();
                    break;
                }
            }
        });

    }

    /**
     * After this call the subscriber no longer receives events, so a hidden fragment starts no new
     * requests.
     */
    @Override
    public void onFragmentInvisible() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an event whose message equals the decoded Subscription value reloads the data; every
     * other message is ignored.
     */
    @Subscribe
    public void onTradeEvent(TEvent event) {
        if (Subscription.decode("").equals(event.getMessage())) {
            requestBrokerData();
        }
    }
}
