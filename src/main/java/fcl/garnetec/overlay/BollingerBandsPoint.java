package fcl.garnetec.overlay;

class BollingerBandsPoint {

    final BollingerBandsChart chart;
    public float topY, middleY, lowerY, upperY;
    public double upperValue, middleValue, lowerValue;

    BollingerBandsPoint(BollingerBandsChart chart) {
        this.chart = chart;
    }
}
