/*
 * Under the service's lock, either calls onConnected now or queues a type-1 SerialEvent, which
 * SerialEvent.deliver later turns back into onConnected. kind is stored, but run ignores it.
 */
package unnamed;

import com.braderix.recargacerta.SerialService;

/** On the main thread (kind 7): the connection to the attached listener, or kept for the next one. */
public final class SerialDataTask implements Runnable {
    public final int kind;
    public final SerialService service;

    public SerialDataTask(int kind, SerialService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (service) {
            if (service.listener != null) {
                service.listener.onConnected();
            } else {
                service.pendingEvents.add(new SerialEvent(1, null, null));
            }
        }
    }
}
