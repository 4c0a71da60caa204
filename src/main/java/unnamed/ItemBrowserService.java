package unnamed;

import android.service.media.MediaBrowserService;

import androidx.media.MediaBrowserServiceCompat;

public class ItemBrowserService extends BrowserServiceBase {
    public ItemBrowserService(MediaBrowserServiceCompat service, ServiceDelegate delegate) {
        super(service, delegate);
    }

    /**
     * Every load request is answered with a null item, whatever the id.
     */
    @Override
    public final void onLoadItem(String itemId, MediaBrowserService.Result result) {
        ServiceImpl impl = (ServiceImpl) super.serviceImpl;
        ResultAdapter adapter = new ResultAdapter(result, 0);
        ((ServiceImplBase) impl).owner.getClass();
        adapter.sendResult(null);
    }
}
