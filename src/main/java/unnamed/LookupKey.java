/*
 * Carries the hash that TypeKeyMap.findByKey uses to find the bucket.
 */
package unnamed;

/** The key TypeKeyMap.findByKey looks up by hash and equality. */
public class LookupKey {
    public int hash;
}
