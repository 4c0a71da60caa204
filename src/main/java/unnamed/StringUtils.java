/*
 * n = 1 yields the SDK's offset itself, and n = 2 yields the offset plus one.
 */
package unnamed;

import com.facebook.FacebookSdk;

public final class StringUtils {

    /** The request code of Facebook's n-th result kind (1 = login), counted from the SDK's offset. */
    public static int toRequestCode(int n) {
        return FacebookSdk.getCallbackRequestCodeOffset() + n - 1;
    }
}
