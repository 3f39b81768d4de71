package unnamed;

final class RemoteConfigHandler$1 implements LongValueListener {
    final RemoteConfigHandler handler;

    RemoteConfigHandler$1(RemoteConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public final long getLong(String key) {
        // A key with no value reads as 1.
        return ConfigValueReader.getLong(key, 1L);
    }
}
