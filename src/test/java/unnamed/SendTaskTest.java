/*
 * Checks that SendTask, pointed at a socket that accepts connections into its queue but never
 * replies, delivers exactly one message to its handler: 13, its last constructor argument.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendTaskTest {

    @Test
    public void serverThatNeverAnswersEndsInErrWhat() throws Exception {
        // Port 0 lets the system choose a free port. Nothing ever calls accept or writes, so the
        // connection is queued but never answered.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AppConfig.port = silent.getLocalPort();
            List<Integer> received = new ArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    received.add(msg.what);
                }
            };
            new SendTask(new CommandBuffer(11).toByteArray(), 300, handler, 12, 13).execute();
            // Polls up to 100 times 50 ms, about 5 s of real time, since the task reports from
            // another thread. Each idle delivers posted messages to handleMessage.
            for (int i = 0; i < 100 && received.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one message, so neither 12 nor a second 13 was delivered.
            assertEquals(Collections.singletonList(13), received);
        }
    }
}
