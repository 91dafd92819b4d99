package app.sparse;

/**
 * Sorted map from int keys to values in parallel arrays. keys[0..count) stays strictly ascending,
 * and deleted entries remain as TOMBSTONE until compact() runs.
 */
public class IntSparseMap<E> implements Cloneable {

    private int[] keys;
    private Object[] values;
    private int count;

    private boolean needsCompact = false;

    /**
     * Identity sentinel marking deleted slots, so null stays a storable value. Deleted slots keep
     * their key, so binary search still sees a sorted array.
     */
    private static final Object TOMBSTONE = new Object();

    public IntSparseMap() {
        this(10);
    }

    public IntSparseMap(int initialCapacity) {
        // Zero capacity shares the empty arrays. Any write first finds count >= length and
        // allocates.
        if (initialCapacity == 0) {
            this.keys = SparseUtils.EMPTY_INTS;
            this.values = SparseUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = SparseUtils.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    /**
     * Compact the internal arrays, removing deleted entries
     */
    private void compact() {
        int n = count;
        int[] keys = this.keys;
        Object[] values = this.values;
        int o = 0;
        // Live entries slide left in order. For example, keys [3,6,8] with 6 deleted become [3,8],
        // and count goes from 3 to 2.
        for (int i = 0; i < n; ++i) {
            Object val = values[i];
            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Null out the vacated slot so it keeps no extra reference.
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
     * @param key   Int key
     * @param value Value
     */
    public void put(int key, E value) {
        int lastIndex = count;
        // Keys above the last stored key are appended directly. Anything else goes through insert,
        // which searches and may shift.
        if (lastIndex == 0 || key > keys[lastIndex - 1]) {
            // Compact only when full, so tombstone slots are reclaimed before the arrays grow.
            if (needsCompact && lastIndex >= keys.length) {
                compact();
                lastIndex = count;
            }
            if (lastIndex >= keys.length) {
                int n = SparseUtils.idealIntArraySize(lastIndex + 1);

                int[] nkeys = new int[n];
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
        // Only values are cleared, to release references. Keys past count are ignored.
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
     *
     * @return Copy of map
     */
    @Override
    @SuppressWarnings("unchecked")
    public IntSparseMap<E> clone() {
        IntSparseMap<E> clone = null;
        try {
            clone = (IntSparseMap<E>) super.clone();
            // The arrays are copied, but the value objects are shared with the original.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Returns the value for the given key, or null if the key isn't in the
     * map.
     *
     * @param key Int key
     * @return Value for key, or null if no value exists
     */
    public E get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * Returns the value for the given key, or the default value if no mapping
     * for the key is present
     *
     * @param key          Int key
     * @param defaultValue Value to be returned if no value for the key exists
     * @return Value for key, or the default value if no value exists
     */
    @SuppressWarnings("unchecked")
    public E getOrDefault(int key, E defaultValue) {
        // This does not compact. Hits on a tombstone count as missing.
        int i = SparseUtils.binarySearch(keys, count, key);
        if (i >= 0 && values[i] != TOMBSTONE) {
            return (E) values[i];
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns the first index whose value is the given object (compared by
     * identity), or -1 if there is none
     *
     * @param value Value
     */
    public int indexOfValue(E value) {
        // Compact first so the returned index matches keyAt/valueAt. The scan is linear and
        // compares by identity, not equals().
        if (needsCompact) {
            compact();
        }

        for (int i = 0; i < count; ++i) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the key at the given index
     *
     * @param index Index
     */
    public int keyAt(int index) {
        // Compact first, so indices count only live entries.
        if (needsCompact) {
            compact();
        }
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping
     *
     * @param key   Int key
     * @param value Value
     */
    public void insert(int key, E value) {
        int i = SparseUtils.binarySearch(keys, count, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // Recover the insertion point from the complemented search result.
            i = ~i;
            // The slot at the insertion point holds the next larger key, so a tombstone there can
            // take the new key without breaking the order.
            if (i < count && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (needsCompact && count >= keys.length) {
                compact();
                // Entries have moved, so search again for the insertion point.
                i = ~SparseUtils.binarySearch(keys, count, key);
            }

            if (count >= keys.length) {
                int n = SparseUtils.idealIntArraySize(count + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shift the tail right by one. For example, with keys [1,4,9], inserting 5 gives point
            // 2, so 9 moves to index 3.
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
     * Gets the number of mappings in this Map
     *
     * @return Number of values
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
     * @param index Index
     * @return Value at index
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
        // size() compacts, so the loop below sees only live entries.
        final int count = size();
        if (count <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // Self-reference prints a marker to avoid endless recursion.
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
