package unnamed;

import java.util.List;

/**
 * What the splash ads ask about the device: installed apps, channel, region, signature, client id.
 */
public interface DeviceInfoProvider {

    List<String> getAppList();

    String getChannelId();

    String getRegion();

    byte[] getSignatureHash();

    String getClientId();
}
