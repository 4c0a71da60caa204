package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.util.Log;
import android.view.MenuItem;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BrowserCallbackTask implements Runnable {
    /**
     * The meaning and type of each field depend on mode, as read in run().
     */
    public final int mode; public final Object host; public final Object payload; public final Object key; public final Object receiver;

    public BrowserCallbackTask(Object host, Object payload, Object key, Object receiver, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
        this.key = key;
        this.receiver = receiver;
    }

        /**
         * Mode 2 looks up a media item, mode 1 removes a subscription, and mode 0 closes a popup
         * menu. Any other mode runs an event suggestion prediction.
         */
        @Override
        public final void run() {
            switch (mode) {
                case 2:
                {
                    ServiceCallbacks callbacks = (ServiceCallbacks) payload;
                    ServiceCallbacksImpl callbacksImpl = (ServiceCallbacksImpl) callbacks;
                    IBinder binder = callbacksImpl.messenger.getBinder();
                    CompatHolder holder = (CompatHolder) this.host;
                    MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) holder.target;
                    // The messenger's binder is the key in the service's connection map. An
                    // unregistered caller is only logged, and its receiver gets no reply.
                    ConnectionEntry connection = (ConnectionEntry) service.c.getOrDefault(binder, null);
                    if (connection == null) {
                        Log.w("MBServiceCompat", "getMediaItem for callback that isn't registered id=" + (String) key);
                        return;
                    }
                    MediaBrowserServiceCompat owningService = (MediaBrowserServiceCompat) holder.target;
                    ResultReceiver resultReceiver = (ResultReceiver) receiver;
                    owningService.getClass();
                    if ((2 & 2) != 0) {
                        resultReceiver.send(-1, null);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("media_item", null);
                    resultReceiver.send(0, bundle);
                }
                return;
                case 1:
                {
                    ServiceCallbacks callbacks = (ServiceCallbacks) payload;
                    ServiceCallbacksImpl callbacksImpl = (ServiceCallbacksImpl) callbacks;
                    IBinder binder = callbacksImpl.messenger.getBinder();
                    CompatHolder holder = (CompatHolder) this.host;
                    MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) holder.target;
                    ConnectionEntry connection = (ConnectionEntry) service.c.getOrDefault(binder, null);
                    String subscriptionId = (String) key;
                    if (connection == null) {
                        Log.w("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + subscriptionId);
                        return;
                    }
                    MediaBrowserServiceCompat owningService = (MediaBrowserServiceCompat) holder.target;
                    IBinder token = (IBinder) receiver;
                    owningService.getClass();
                    HashMap subscriptions = connection.subscriptions;
                    // A null token drops every callback for the id. Otherwise only entries holding
                    // that exact binder, compared by identity, are removed.
                    if (token == null) {
                        if (subscriptions.remove(subscriptionId) != null) {
                            return;
                        }
                    } else {
                        List list = (List) subscriptions.get(subscriptionId);
                        if (list != null) {
                            Iterator it = list.iterator();
                            boolean remove = false;
                            while (it.hasNext()) {
                                if (token == ((BinderEntry) it.next()).binder) {
                                    it.remove();
                                    remove = true;
                                }
                            }
                            // Emptied lists are removed, so the map never keeps an id with no
                            // callbacks.
                            if (list.size() == 0) {
                                subscriptions.remove(subscriptionId);
                            }
                            if (remove) {
                                return;
                            }
                        }
                    }
                    // Reached when nothing was removed, including a null token with no entry for
                    // the id.
                    Log.w("MBServiceCompat", "removeSubscription called for " + subscriptionId + " which is not subscribed");
                }
                return;
                case 0:
                {
                    MenuInfoEntry menuInfo = (MenuInfoEntry) payload;
                    if (menuInfo != null) {
                        CompatHolder holder = (CompatHolder) this.host;
                        ((MenuPopup) holder.target).closingMenu = true;
                        menuInfo.menu.close(false);
                        ((MenuPopup) holder.target).closingMenu = false;
                    }
                    MenuItem menuItem = (MenuItem) key;
                    // Only enabled items with a submenu get the follow-up action, with flag 4.
                    if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                        ((ActionMenu) receiver).performItemAction(menuItem, 4);
                    }
                }
                return;
            }
            // Every failure in the prediction path is swallowed, so run() never throws from this
            // branch.
            try {
                HashSet behaviors = SdkConfig.behaviors;
                SdkGuard.ensureInitialized();
                Context context = SdkConfig.appContext;
                // The name comes from SdkConfig first, then the label resource, then
                // nonLocalizedLabel. Any failure leaves it empty, and prediction still proceeds.
                String string = "";
                try {
                    SdkGuard.ensureInitialized();
                    String appName = SdkConfig.appName;
                    if (appName != null) {
                        string = appName;
                    } else {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        int i = applicationInfo.labelRes;
                        if (i == 0) {
                            string = applicationInfo.nonLocalizedLabel.toString();
                        } else {
                            string = context.getString(i);
                        }
                    }
                } catch (Exception ignored) {
                }
                String lowercase = string.toLowerCase();
                float[] features = FeatureVectors.build(lowercase, (JSONObject) payload);
                StringBuilder sb = new StringBuilder();
                sb.append(lowercase).append(" | ").append(((EventSuggestion) host).label).append(", ").append((String) key).append("");
                String lowercase2 = sb.toString().toLowerCase();
                // Without a feature vector no prediction is made or recorded.
                if (features != null) {
                    String prediction = EventPredictor.predict("SUGGEST_EVENT", lowercase2, features);
                    if (prediction != null) {
                        // Every prediction is recorded, but only one other than "other" is
                        // processed further.
                        PredictionHistory.record((String) receiver, prediction);
                        if (!prediction.equals("other")) {
                            EventSuggestion.processPrediction(prediction, (String) key, features);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
}
