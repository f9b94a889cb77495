package net.melvivio.droidx3.common;

public class DroidXState {

    public enum EngineState {
        ENGINE_STATE_IDLE, ENGINE_STATE_INIT, ENGINE_STATE_SCAN, ENGINE_STATE_UPDATE,
        ENGINE_STATE_ROOT_CHECK, ENGINE_STATE_ROOT_SCAN
    }

    private static EngineState engineState = EngineState.ENGINE_STATE_IDLE;

    public static synchronized void SetEngineState(EngineState state) { engineState = state; }

    public static synchronized EngineState getEngineState() { return engineState; }

    public static synchronized boolean IsRunning() { return engineState != EngineState.ENGINE_STATE_IDLE; }

    public static String IIIiiiIIiI(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
