package app.sparse;

import java.util.Arrays;

/**
 * Array helpers shared by IntSparseMap and LongSparseMap.
 */
class SparseUtils {

    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * A capacity of at least need ints: the element bytes plus a 12-byte array header are rounded
     * up to a power of two, so the arrays grow in allocator-friendly steps.
     */
    static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    private static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    /**
     * Searches array[0..size) for value. Returns its index, or the bitwise complement of the
     * index where it would be inserted when it is absent (Arrays.binarySearch's contract).
     */
    static int binarySearch(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }

    static int binarySearch(long[] array, int size, long value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}
