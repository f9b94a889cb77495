/*
 * Receives recorded entries one at a time: name, content bytes, size.
 */
package net.melvivio.d3o.scan;

public interface ResultRecorder {
    void recordEntry(String recordName, byte[] entryContent, long entrySize);
}
