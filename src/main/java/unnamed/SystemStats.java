package unnamed;

/**
 * Memory of this process: {max, total, free} in bytes.
 */
public final class SystemStats {

    public static long[] read() {
        Runtime runtime = Runtime.getRuntime();
        return new long[]{runtime.maxMemory(), runtime.totalMemory(), runtime.freeMemory()};
    }
}
