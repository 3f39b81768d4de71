package com.velsania.incubator.data;

/**
 * What the host app tells the content SDK about itself: product, module, client and channel.
 */
public interface Integration {

    int getProductId();

    int getModuleId();

    String clientId();

    String getChannelId();
}
