/*
 * A bound service that passes serial socket events to one attached listener on the main thread.
 * Each callback is ignored unless connected is set. With a listener attached, the event is posted
 * to mainHandler; otherwise it is stored as a SerialEvent in pendingEvents. attach replays those
 * stored events in order and then clears them. A failure or error that arrives while detached also
 * stops the foreground state and resets, so later events are ignored until connect runs again.
 */
package com.braderix.recargacerta;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.LinkedList;

import unnamed.SerialBinder;
import unnamed.SerialDataTask;
import unnamed.SerialErrorTask;
import unnamed.SerialEvent;
import unnamed.SerialListener;
import unnamed.SerialSocket;
import unnamed.TagJob;

/**
 * queue serial events while no listener is attached
 */
public class SerialService extends Service implements SerialListener {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    public final Handler mainHandler;
    public final SerialBinder binder;

    public final LinkedList incoming;
    public final LinkedList<SerialEvent> pendingEvents;

    public String deviceAddress;
    public SerialListener listener;
    /**
     * The gate for every socket callback; connect sets it, and disconnect and resetState clear it.
     */
    public boolean connected;
    public SerialSocket socket;


    /**
     * Lifecylce
     */
    public SerialService() {
        mainHandler = new Handler(Looper.getMainLooper());
        incoming = new LinkedList<>();
        binder = new SerialBinder(this);
        pendingEvents = new LinkedList<>();
    }

    @Override
    public final void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        resetState();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Api
     */

    public final void resetState(){
        // Clears the listener, flag and address but leaves socket assigned; only disconnect
        // releases the socket.
        listener = null;
        connected = false;
        deviceAddress = null;

    }


    /** Connects through socket; connected is set as it starts, so the socket's events are taken. */
    public final void connect(SerialSocket socket) {
        connected = true;
        this.socket = socket;
        socket.connect(this);
    }

    public final void disconnect() {
        connected = false;
        // The null check lets disconnect be called more than once.
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
    }

    public final void write(byte[] data) {
        // Needs a socket from connect; after disconnect, socket is null.
        socket.write(data);
    }

    /** Events go to listener from now on, starting with those kept while none was attached. */
    public final synchronized void attach(SerialListener listener) {
        this.listener = listener;
        // Stored events are delivered directly on the caller's thread, not through mainHandler,
        // and under the same lock the callbacks use to queue, so none are lost between the replay
        // and clear.
        for (SerialEvent event : pendingEvents) {
            event.deliver(listener);
        }
        pendingEvents.clear();
    }

    public final synchronized void detach() {
        listener = null;
    }

    /**
     * SerialListener
     */


    @Override
    public final void onData(byte[] data) {
        if(connected){
            synchronized (this){
                if(listener != null){
                    mainHandler.post(new TagJob(7, this, data));
                } else {
                    // The queued event codes are 3 for data, 1 for connected, 4 for failure and 2
                    // for error.
                    pendingEvents.add(new SerialEvent(3, data, null));
                }
            }
        }

    }



    @Override
    public final void onConnected() {
        if(connected){
            synchronized (this){
                if(listener != null) {
                    mainHandler.post(new SerialDataTask(7, this));
                } else {
                    pendingEvents.add(new SerialEvent(1, null, null));
                }
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        if(connected) {
            synchronized (this){
                if(listener != null) {
                    mainHandler.post(new SerialErrorTask(this, e, 0));
                } else {
                    pendingEvents.add(new SerialEvent(4, null, e));
                    // Only the detached path resets here; an attached listener gets the failure
                    // through SerialErrorTask with code 0.
                    stopForeground(true);
                    resetState();
                }
            }

        }
    }

    @Override
    public final void onError(Exception e) {
        if(connected) {
            synchronized (this) {
                if(listener != null) {
                    mainHandler.post(new SerialErrorTask(this, e, 1));
                } else {
                    // Mirrors onFailure, but with event code 2 and error-task code 1.
                    pendingEvents.add(new SerialEvent(2, null, e));
                    stopForeground(true);
                    resetState();
                }
            }
        }
    }
}
