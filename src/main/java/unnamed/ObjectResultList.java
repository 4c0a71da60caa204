/*
 * Request whose results collect in items; only the context and response class go to the base.
 */
package unnamed;

import java.util.ArrayList;

public final class ObjectResultList extends BaseRequest {

  public final ArrayList items = new ArrayList<>();

  public ObjectResultList(RequestConfig config, RequestContext context, Class responseClass) {
    super(context, responseClass);
  }
}
