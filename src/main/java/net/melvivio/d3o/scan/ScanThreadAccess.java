package net.melvivio.d3o.scan;

public class ScanThreadAccess {
}
