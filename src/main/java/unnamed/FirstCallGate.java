package unnamed;

/**
 * State is static, so the alternation is shared across all callers.
 */
public final class FirstCallGate {

    private static boolean firstCallDone = false;

    // Flips the stored flag on every call and returns the new value, so results alternate starting with true.
    public static boolean isFirstCall() {
        boolean firstCall = !firstCallDone;
        firstCallDone = firstCall;
        return firstCall;
    }
}
