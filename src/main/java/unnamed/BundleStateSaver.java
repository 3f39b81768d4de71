/*
 * Serializes every entry of a Bundle into a flat buffer. Each key and its String.valueOf-converted
 * value become one StateEntry, and the entry offsets are collected into an int vector that
 * finishes the buffer.
 */
package unnamed;

import android.os.Bundle;

public final class BundleStateSaver extends BaseStateSaver {
    private Bundle bundle;

    public BundleStateSaver(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final String getStateKey() {
        return "ALEX_STATES";
    }

    @Override
    protected final void saveState(StateBufferBuilder builder) {
        // The array has one slot per bundle entry and is filled in key-set order. Values are
        // turned into text, so a null value is stored as "null".
        int[] values = new int[bundle.size()];
        int i = 0;
        for (String key : bundle.keySet()) {
            String keyName = key;
            String valueString = String.valueOf(bundle.get(key));
            values[i] = StateEntry.create(builder, (builder.createString(keyName)), builder.createString(valueString));
            i++;
        }
        builder.finish((FlatBufferHelper.addIntSlot(builder, FlatBufferHelper.createIntVector(builder, values))));
    }
}
