package fcl.garnetec.foreigninvest;

import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.additional.AdditionalChart;

// Base of the foreign/organ (FOI) investor charts: available only when the candles carry investor data.
public abstract class FOIChart extends AdditionalChart {

	public FOIChart(ChartView parent) {
		super(parent);
	}

	@Override
	public boolean isAvailable() {
		for (ValueInfo info : valueInfoList) {
			if (info.stockForeignTrans != ValueInfo.FOI_INVALID_VALUE || info.stockOrganTrans != ValueInfo.FOI_INVALID_VALUE
					|| info.stockForeignAccTrans != ValueInfo.FOI_INVALID_VALUE || info.stockOrganAccTrans != ValueInfo.FOI_INVALID_VALUE) {
				return true;
			}
		}
		return false;
	}
}
