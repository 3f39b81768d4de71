package unnamed;

import android.content.Context;

public final class AdSdkInitializer$6 implements ConfigReader.ConfigReaderCallback {

    @Override
    public final String getString(Context context, String key, String defValue) {
        return ConfigValueReader.getString(key, defValue);
    }

    @Override
    public final long getLong(Context context, String key, long defValue) {
        return ConfigValueReader.getLong(key, defValue);
    }

    @Override
    public final int getInt(Context context, String key, int defValue) {
        // The value is read as a long and then narrowed, so values outside int range wrap when
        // cast.
        long val = defValue;
        int realVal = defValue;
        try {
            realVal = (int) ConfigValueReader.getLong(key, val);
        } catch (Exception e) {
            realVal = (int) ConfigValueReader.getLong(key, defValue);
        }
        return realVal;
    }

    @Override
    public final double getDouble(Context context, String key, double defaultValue) {
        return ConfigValueReader.getDouble(key, defaultValue);
    }
}
