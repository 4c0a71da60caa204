/*
 * Each execute starts a new thread. run opens one socket per call, reads a length-prefixed reply,
 * and uses a single deadline shared by connecting and reading.
 */
package unnamed;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one frame to the recharge server (AppConfig.host and port) on a background thread and
 * waits up to timeout milliseconds for the reply frame. The handler gets okWhat with the reply
 * bytes as obj, or errWhat when the server cannot be reached, fails or does not answer in time.
 */
public final class SendTask implements Runnable {
    private final byte[] frame;
    private final int timeout;
    private final Handler handler;
    private final int okWhat;
    private final int errWhat;

    public SendTask(byte[] frame, int timeout, Handler handler, int okWhat, int errWhat) {
        this.frame = frame;
        this.timeout = timeout;
        this.handler = handler;
        this.okWhat = okWhat;
        this.errWhat = errWhat;
    }

    public void execute(Void... unused) {
        new Thread(this, "SendTask").start();
    }

    @Override
    public void run() {
        // The deadline is fixed before connecting, so time spent connecting comes out of the read
        // budget.
        long deadline = System.currentTimeMillis() + timeout;
        byte[] reply;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(AppConfig.host, AppConfig.port), timeout);
            // The value is at least 1 ms, because 0 would mean waiting forever. With a timeout of
            // 5000 and a 1200 ms connect, each read gets 3800 ms.
            socket.setSoTimeout((int) Math.max(1, deadline - System.currentTimeMillis()));
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The reply starts with a two-byte big-endian length. For example, 0x00 0x1A means 26
            // more bytes, giving a 28-byte reply that still holds the header.
            int rest = in.readUnsignedShort();
            reply = new byte[2 + rest];
            reply[0] = (byte) (rest >> 8);
            reply[1] = (byte) rest;
            in.readFully(reply, 2, rest);
        } catch (IOException | RuntimeException e) {
            handler.sendEmptyMessage(errWhat);
            return;
        }
        handler.obtainMessage(okWhat, reply).sendToTarget();
    }
}
