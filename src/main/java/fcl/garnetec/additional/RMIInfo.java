package fcl.garnetec.additional;

class RMIInfo {
    public double up;
    public double down;
    public double rs;
    public double rsi;

    public float xPosition;
    public float yPosition;

    final RMIChart chart;

    RMIInfo(RMIChart chart) {
        this.chart = chart;
    }
}
