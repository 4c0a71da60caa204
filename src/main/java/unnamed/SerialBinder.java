/*
 * Lets a bound client reach the SerialService instance directly through the public service field.
 */
package unnamed;

import android.os.Binder;

import com.braderix.recargacerta.SerialService;

/** What binding SerialService returns: the service itself. */
public final class SerialBinder extends Binder {
    public final SerialService service;

    public SerialBinder(SerialService service) {
        this.service = service;
    }
}
