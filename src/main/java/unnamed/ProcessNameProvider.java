package unnamed;

/**
 * The name of the current process.
 */
public final class ProcessNameProvider {

    public static String getProcessName() {
        return IoUtils.getProcessName();
    }
}
