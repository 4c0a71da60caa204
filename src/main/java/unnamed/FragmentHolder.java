/*
 * Runs the serial link between BluetoothLeActivity and a terminal: onAttach binds SerialService,
 * and once it is bound, onServiceConnected attaches this fragment as listener and connects to the
 * device whose address is in the "device" argument. Link events and sent lines become messages on
 * the activity's connectionHandler. onDetach disconnects and unbinds, so the service's lifetime
 * follows the fragment's.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import com.braderix.recargacerta.BluetoothLeActivity;
import com.braderix.recargacerta.SerialService;

/**
 * The terminal fragment of BluetoothLeActivity: it binds SerialService and connects it to the
 * terminal whose address is the "device" argument. The link's events go to the activity's handler
 * as messages 3 (connected), 4 (data: obj the bytes, arg1 their count), 5 (a line sent) and 6 (the
 * connection failed or broke).
 */
public final class FragmentHolder extends Fragment implements ServiceConnection, SerialListener {
    public SerialService service;
    public Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a BluetoothLeActivity; any other host fails with a
        // ClassCastException here.
        handler = ((BluetoothLeActivity) context).connectionHandler;
        // BIND_AUTO_CREATE creates the service if it is not running; the binding arrives later in
        // onServiceConnected.
        context.bindService(new Intent(context, SerialService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetach() {
        // service is still null when the fragment detaches before the binding arrived, or after
        // the service disconnected.
        if (service != null) {
            service.disconnect();
            service.detach();
        }
        // The unbind pairs with the bind in onAttach and runs even when service is null.
        requireContext().unbindService(this);
        super.onDetach();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((SerialBinder) binder).service;
        // Attaching before connect makes sure the connection's first events already reach this
        // listener.
        service.attach(this);
        // requireArguments and getString give no address check; an absent "device" argument
        // reaches getRemoteDevice unchanged.
        String address = requireArguments().getString("device");
        service.connect(new SerialSocket(requireContext().getApplicationContext(),
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** A write command for the card held to the terminal: "W" and the command in hex, as a line. */
    public void writeCommand(String command) {
        sendLine("W" + command);
    }

    /** A line to the terminal: the text and a carriage return. */
    public void sendLine(String text) {
        // The carriage return ends the line for the terminal; getBytes uses the platform's default
        // charset.
        byte[] data = (text + "\r").getBytes();
        service.write(data);
        // The activity receives the exact bytes sent, as message 5 with the array as obj.
        handler.obtainMessage(5, data).sendToTarget();
    }

    @Override
    public void onConnected() {
        handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onData(byte[] data) {
        // arg1 carries the byte count and arg2 is set to -1.
        handler.obtainMessage(4, data.length, -1, data).sendToTarget();
    }

    @Override
    public void onFailure(Exception e) {
        // A failed connect and a broken link are handled the same way.
        onError(e);
    }

    @Override
    public void onError(Exception e) {
        // Disconnecting first means the activity's message 6 always finds the link already closed.
        service.disconnect();
        handler.obtainMessage(6).sendToTarget();
    }
}
