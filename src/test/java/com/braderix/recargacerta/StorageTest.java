/*
 * Checks what Robolectric's run of the application's onCreate leaves behind: the database data
 * file under the files folder, the notification channel, and exactly one seeded fares row with its
 * values. It then edits that row, closes the store and runs onCreate again, expecting the edited
 * row and still only one row, so seeding must not add or overwrite rows on a later start.
 */
package com.braderix.recargacerta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.braderix.recargacerta.app.RecargaCertaApp;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start opens the ObjectBox store and seeds the fares. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void appStartOpensTheStoreAndSeedsTheFaresOnce() {
        RecargaCertaApp app = (RecargaCertaApp) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "objectbox/objectbox/data.mdb").exists());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("recargacerta"));
        List<TarifasSPTrans> tarifas = RecargaCertaApp.tarifasBox.getAll();
        // A second seeding would show up here as two rows.
        assertEquals(1, tarifas.size());
        assertEquals(100, tarifas.get(0).valorMinimoVC);
        assertEquals(21380, tarifas.get(0).valorCotaTrilhoMensal);
        assertEquals(2252, tarifas.get(0).valorCotaIntegracaoDiario);

        // A later start reopens the same files and keeps the stored fares as they are.
        tarifas.get(0).valorMaximoVC = 40000;
        RecargaCertaApp.tarifasBox.put(tarifas.get(0));
        // The store must be closed before onCreate opens the same files again, as a fresh process
        // would.
        RecargaCertaApp.boxStore.close();
        app.onCreate();
        tarifas = RecargaCertaApp.tarifasBox.getAll();
        assertEquals(1, tarifas.size());
        assertEquals(40000, tarifas.get(0).valorMaximoVC);
    }
}
