/*
 * Kind 11 runs as the app's background job. It loops while RecargaCertaApp.appInitializer is still
 * the initializer it was built with, checking the pending purchases and then waiting
 * AppInitializer.intervalo ms in 20 ms steps. Replacing the app's initializer ends the loop within
 * one step.
 */
package unnamed;

import com.braderix.recargacerta.app.RecargaCertaApp;

/**
 * Kind 11: the app's background job. It re-checks the waiting purchases every
 * AppInitializer.intervalo ms for as long as its initializer is the app's current one.
 */
public final class InitTask implements Runnable {
    public final int kind;
    public final AppInitializer initializer;

    public InitTask(int kind, AppInitializer initializer) {
        this.kind = kind;
        this.initializer = initializer;
    }

    @Override
    public void run() {
        // Compares by reference, so only this exact initializer keeps the job alive.
        while (RecargaCertaApp.appInitializer == initializer) {
            initializer.verificaPendentes();
            // Waits in short steps, so a new interval or a new initializer takes effect at once.
            long inicio = System.currentTimeMillis();
            while (System.currentTimeMillis() - inicio < AppInitializer.intervalo
                    && RecargaCertaApp.appInitializer == initializer) {
                try {
                    // With 20 ms steps the loop reacts within about 20 ms to a changed interval or
                    // initializer.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt ends the job for good; the interrupt flag is not set again.
                    return;
                }
            }
        }
    }
}
