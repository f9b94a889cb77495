/*
 * Keeps at most one pending delayed network check in static fields. scheduleTask replaces any
 * earlier check, and cancelTask tears it down; ReconnectRunnable also calls cancelTask when the
 * check runs.
 */
package co.kr.braterex.youfirsttab.manager.config;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {

    private static Timer timer;
    private static TimerTask pendingTask;

    public static void cancelTask() {

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }

    }

    public static void scheduleTask(int time) {
        TimerManager.cancelTask();
        timer = new Timer();
        pendingTask = new NetworkCheckTask();
        // One-shot: the task fires once after time milliseconds. A negative value makes
        // Timer.schedule throw IllegalArgumentException.
        timer.schedule(pendingTask, time);
    }

}
