package app.sparse;

/**
 * Sorted map from long keys to values kept in two parallel arrays. keys[0..count) is strictly
 * ascending, and removed entries stay in place as TOMBSTONE until compact() drops them.
 */
public class LongSparseMap<E> implements Cloneable {

    private long[] keys;
    private Object[] values;
    private int count;

    private boolean needsCompact = false;

    /**
     * Identity sentinel for deleted slots, so a stored null is still a real value and differs from
     * a removal. Tombstoned slots keep their key, which keeps the array sorted for binary search.
     */
    private static final Object TOMBSTONE = new Object();

    public LongSparseMap() {
        this(10);
    }

    public LongSparseMap(int initialCapacity) {
        // A capacity of zero shares the empty arrays. The first put sees count >= length and
        // allocates new arrays before writing.
        if (initialCapacity == 0) {
            this.keys = SparseUtils.EMPTY_LONGS;
            this.values = SparseUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = SparseUtils.idealLongArraySize(initialCapacity);
            this.keys = new long[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    /**
     * Compact the internal arrays, removing deleted entries
     */
    private void compact() {
        int n = count;
        long[] keys = this.keys;
        Object[] values = this.values;
        int o = 0;
        // This is a stable in-place shift, so live entries keep their order. For example, keys
        // [1,4,7] with 4 deleted become [1,7], and count drops from 3 to 2.
        for (int i = 0; i < n; ++i) {
            Object val = values[i];
            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clear the moved-from slot so the array holds no second reference to the
                    // value.
                    values[i] = null;
                }
                ++o;
            }
        }
        needsCompact = false;
        count = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping
     *
     * @param key   Key.
     * @param value Value.
     */
    public void put(long key, E value) {
        int lastIndex = count;
        // Fast path: a key above the last stored key, even a tombstoned one, is appended with no
        // search or shift. Equal or smaller keys go through insert.
        if (lastIndex == 0 || key > keys[lastIndex - 1]) {
            // Compact only when full, so freed tombstone slots can take the append before the
            // arrays grow. The key still exceeds every live key afterwards.
            if (needsCompact && lastIndex >= keys.length) {
                compact();
                lastIndex = count;
            }
            if (lastIndex >= keys.length) {
                int n = SparseUtils.idealLongArraySize(lastIndex + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }
            keys[lastIndex] = key;
            values[lastIndex] = value;
            count = lastIndex + 1;
            return;
        }
        insert(key, value);
    }

    /**
     * Clear this Map
     */
    public void clear() {
        // Only values are nulled, to drop references. Stale keys past count are never read.
        final int n = count;
        final Object[] values = this.values;
        for (int i = 0; i < n; ++i) {
            values[i] = null;
        }
        count = 0;
        needsCompact = false;
    }

    /**
     * Creates a copy of this map
     */
    @Override
    @SuppressWarnings("unchecked")
    public LongSparseMap<E> clone() {
        LongSparseMap<E> clone = null;
        try {
            clone = (LongSparseMap<E>) super.clone();
            // The arrays are copied so the clone can change independently, but the value objects
            // themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Returns true if the given key is in this map.
     *
     * @param key Key.
     */
    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Returns the value for the given key, or null if the key isn't in the
     * map.
     *
     * @param key Key.
     */
    public E get(long key) {
        return getOrDefault(key, null);
    }

    /**
     * Returns the value for the given key, or the default value if no mapping
     * for the key is present
     *
     * @param key          Key.
     * @param defaultValue Value to be returned if no value for the key exists
     */
    @SuppressWarnings("unchecked")
    public E getOrDefault(long key, E defaultValue) {
        // No compaction here. A tombstoned hit is treated as missing, so lookups never move
        // indices.
        int i = SparseUtils.binarySearch(keys, count, key);
        if (i >= 0 && values[i] != TOMBSTONE) {
            return (E) values[i];
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns the index of the key
     *
     * @param key Key
     */
    public int indexOfKey(long key) {
        // Index-based methods compact first, so an index counts only live entries, 0 to size()-1.
        if (needsCompact) {
            compact();
        }
        return SparseUtils.binarySearch(keys, count, key);
    }

    /**
     * Returns the key at the given index
     *
     * @param index Index
     */
    public long keyAt(int index) {
        if (needsCompact) {
            compact();
        }
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping
     *
     * @param key   Key.
     * @param value Value.
     */
    public void insert(long key, E value) {
        int i = SparseUtils.binarySearch(keys, count, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // A negative search result is the complement of the insertion point.
            i = ~i;
            // The slot at the insertion point holds the next larger key, so a tombstone there can
            // be reused in place without breaking the order.
            if (i < count && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (needsCompact && count >= keys.length) {
                compact();
                // Compaction moves entries, so the insertion point must be searched for again.
                i = ~SparseUtils.binarySearch(keys, count, key);
            }

            if (count >= keys.length) {
                int n = SparseUtils.idealLongArraySize(count + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shift the tail right by one. For example, with keys [2,5,9], inserting 7 gives
            // insertion point 2, so 9 moves to index 3 and 7 goes to index 2.
            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i);
            }
            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any
     *
     * @param key Key.
     */
    public void remove(long key) {
        // Removal only marks the slot. Compaction waits until an index-based call or a full array
        // needs it.
        int i = SparseUtils.binarySearch(this.keys, count, key);
        if (i >= 0) {
            if (values[i] != TOMBSTONE) {
                values[i] = TOMBSTONE;
                needsCompact = true;
            }
        }
    }

    /**
     * Removes the mapping at the given index, if it is not already removed.
     *
     * @param index Index.
     */
    public void removeAt(int index) {
        // index is a raw slot position and is not compacted first, so repeated removeAt calls see
        // the same positions.
        if (values[index] != TOMBSTONE) {
            values[index] = TOMBSTONE;
            needsCompact = true;
        }
    }

    /**
     * Gets the number of mappings in this Map
     */
    public int size() {
        if (needsCompact) {
            compact();
        }
        return count;
    }

    /**
     * Return the value at the given index
     *
     * @param index Index.
     */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (needsCompact) {
            compact();
        }
        return (E) values[index];
    }

    @Override
    public String toString() {
        // size() compacts, so this.count and keyAt/valueAt below refer to the same live entries.
        final int count = size();
        if (count <= 0) {
            return "{}";
        }
        // The multiplier only presizes the buffer; the output does not depend on it.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map that holds itself prints a marker instead of recursing into its own toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
