/*
 * Defines the abstract formatter contract, where a subclass turns a list of strings into one
 * string, and holds shared mode constants and a header.
 */
package wings.sise.format;

import java.util.List;

import wings.net.socket.ScanState;

abstract public class FormatterBase {

    public final static int MODE_NONE = 0;
    public final static int MODE_SINGLE = 1;
    public final static int MODE_PAIR = 2;
    public final static String header = ScanState.decodeString("");

	abstract public String format(List<String> dataList);

}
