/*
 * Logs each known status code and forwards every code, known or not, to FileCache.listener when
 * one is set.
 */
package wings.cache;

import android.util.Log;

import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;

/**
 * 다운로드 상태를 기록하고 등록된 리스너에 전달한다.
 */
class StatusReporter implements DownloadStatusListener {

	@Override
	public void onStatus(int code, String message)
	{

		switch (code) {

		case 2:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;

		case 3:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;

		case 4:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;

		case 5:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;

		case 6:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;

		case 7:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;


		case 8:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;


		case 9:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;


		case 10:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			break;


		// Code 11 ends a run: the index is written and currentIndex is reset to 0 so the next run
		// starts at the first part.
		case 11:
			Log.i(ValueEntry.decode(""), TradeCallPriceCell.xorString(""));
			FileCache.writeIndex();
			FileCache.currentIndex = 0;
			break;

		default:
			break;
		}

		// Forwarding happens after the switch, so the listener sees code 11 only once the index is
		// already written.
		if (FileCache.listener != null) {
			FileCache.listener.onStatus(code, message);
		}

	}
}
