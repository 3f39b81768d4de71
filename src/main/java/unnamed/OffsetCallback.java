/*
 * Callback reporting a raw vertical delta, a direction and an offset.
 */
package unnamed;

public interface OffsetCallback {

    public void onOffsetChanged(int rawDeltaY, int direction, int offset);
}
