package net.melvivio.d3o.scan;

public interface ScanCallback {
    void recordEntry(String packageName, byte[] hash, long timestamp);
}
