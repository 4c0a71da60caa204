package unnamed;

import com.facebook.FacebookRequestError;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class PhotoStagingCallback
    implements ResponseListener {

  public final PhotoHolder photoHolder;
  public final String[] uris;
  public final int index;
  public final CountDownLatch latch;

  public PhotoStagingCallback(PhotoHolder photoHolder,
      String[] uris, int index, CountDownLatch latch) {
    this.photoHolder = photoHolder;
    this.uris = uris;
    this.index = index;
    this.latch = latch;
  }

  @Override
  public final void onResponse(ApiResponse response) {
    int index = this.index;
    try {
      FacebookRequestError error = response.error;
      if (error != null) {
        String message = error.a();
        if (message == null) {
          message = "Error staging photo.";
        }
        throw new GraphResponseException(response, message);
      }

      JSONObject data = response.json;
      if (data == null) {
        throw new PhotoStagingException("Error staging photo.");
      }

      String uri = data.optString("uri");
      if (uri == null) {
        throw new PhotoStagingException("Error staging photo.");
      }

      uris[index] = uri;
    } catch (Exception ex) {
      photoHolder.errors[index] = ex;
    }

    latch.countDown();
  }
}
