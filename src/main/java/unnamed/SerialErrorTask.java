/*
 * All the work happens under the service's lock, the same lock SerialDataTask and TagJob take
 * before touching listener and pendingEvents.
 */
package unnamed;

import com.braderix.recargacerta.SerialService;

/**
 * On the main thread: a failed connection (kind 0) or a broken one (kind 1) to the attached
 * listener; with none, it is kept and the service resets.
 */
public final class SerialErrorTask implements Runnable {
    public final SerialService service;
    public final Exception error;
    public final int kind;

    public SerialErrorTask(SerialService service, Exception error, int kind) {
        this.service = service;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (service) {
            if (service.listener == null) {
                // Kind 0 queues type 4 and kind 1 queues type 2, so deliver later calls onFailure
                // or onError to match. The foreground state is dropped only in this case, when no
                // listener is attached.
                service.pendingEvents.add(new SerialEvent(kind == 0 ? 4 : 2, null, error));
                service.stopForeground(true);
                service.resetState();
            } else if (kind == 0) {
                service.listener.onFailure(error);
            } else {
                service.listener.onError(error);
            }
        }
    }
}
