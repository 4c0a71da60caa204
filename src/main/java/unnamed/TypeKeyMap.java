/*
 * Builds a fixed-size chained hash table from a map of KeyDescriptor to ValueDeserializer, then
 * answers lookups either by a LookupKey or by a raw Class. Each entry is copied into a new bucket
 * placed at the index given by its descriptor hash masked by the table size, pushed onto the front
 * of that chain. Both lookups walk a chain from its head and accept only buckets whose typed flag
 * is false, returning null for an empty slot or an exhausted chain.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TypeKeyMap {
    public final int mask;
    public final HashBucket[] buckets;

    public TypeKeyMap(HashMap<KeyDescriptor, ValueDeserializer> entries) {
        int buckets = entries.size();
        // power-of-two table: twice the entry count for small maps, a quarter more for large ones
        int hashSize = buckets <= 64 ? buckets + buckets : buckets + (buckets >> 2);
        // Size doubles from 8 until it reaches hashSize: 40 entries give hashSize 80 and size 128,
        // mask 127; 100 entries give hashSize 125 and also size 128.
        int size = 8;
        while (size < hashSize) {
            size += size;
        }
        int i = size - 1;
        this.mask = i;
        HashBucket[] tmp = new HashBucket[size];
        for (Map.Entry<KeyDescriptor, ValueDeserializer> entry : (Set<Map.Entry<KeyDescriptor, ValueDeserializer>>) entries.entrySet()) {
            KeyDescriptor key = entry.getKey();
            int index = key.hash & i;
            ValueDeserializer value = entry.getValue();
            HashBucket bucket = new HashBucket(0);
            bucket.next = tmp[index];
            bucket.value = value;
            bucket.typed = key.typed;
            bucket.rawType = key.rawType;
            bucket.type = key.type;
            tmp[index] = bucket;
        }
        this.buckets = tmp;
    }

    public final ValueDeserializer findByKey(LookupKey key) {
        int index = (key.hash - 1) & this.mask;
        HashBucket bucket = this.buckets[index];
        if (bucket == null) {
            return null;
        }
        // The head bucket is tested first, then the loop steps along next until an untyped bucket
        // whose type equals the key, or the chain's end.
        if (!bucket.typed && key.equals(bucket.type)) {
            return (ValueDeserializer) bucket.value;
        }
        do {
            HashBucket next = (HashBucket) bucket.next;
            bucket = next;
            if (next == null) {
                return null;
            }
        } while (bucket.typed || !key.equals(bucket.type));
        return (ValueDeserializer) bucket.value;
    }

    public final ValueDeserializer findByClass(Class<?> cls) {
        int index = cls.getName().hashCode() & this.mask;
        HashBucket bucket = this.buckets[index];
        if (bucket == null) {
            return null;
        }
        // Matching here is by identity on rawType, and typed buckets are skipped.
        if (bucket.rawType == cls && !bucket.typed) {
            return (ValueDeserializer) bucket.value;
        }
        do {
            HashBucket hashBucket = (HashBucket) bucket.next;
            bucket = hashBucket;
            if (hashBucket == null) {
                return null;
            }
        } while (bucket.rawType != cls || bucket.typed);
        return (ValueDeserializer) bucket.value;
    }
}
