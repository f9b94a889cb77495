/*
 * Callback told which thread finished, typed to a Thread subclass.
 */
package net.melvivio.d3o.scan;

public interface ThreadCompletionListener<E extends Thread> {
    void notifyOfThreadComplete(E thread);
}
