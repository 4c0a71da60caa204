/*
 * Observable subclass whose publica marks a change and notifies in one call.
 */
package unnamed;

import java.util.Observable;

/** The app's event source (RecargaCertaApp.observable): each event reaches every observer. */
public class EventSource extends Observable {
    public void publica(Object evento) {
        // notifyObservers does nothing unless setChanged was called, and it clears the flag
        // afterwards.
        setChanged();
        notifyObservers(evento);
    }
}
