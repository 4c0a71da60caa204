/*
 * staticCallbacks is one final map for the whole process, created when the class loads; callbacks
 * belongs to one instance and is null until assigned.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity-result handlers by request code: an activity's own, and the process-wide ones (read
 * and written under this class's lock), which an activity consults when it has none.
 */
public final class CallbackRegistry {
    public static final Map<Integer, ActivityResultHandler> staticCallbacks = new HashMap<>();
    public Map<Integer, ActivityResultHandler> callbacks;
}
