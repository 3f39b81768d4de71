// Stand-in for the push SDK's message model (com.wasp.sdk.push): the module id and the raw body
// that the app's receivers read. No push service is reached.
package com.wasp.sdk.push.model;

public class PushMessage {
    public static final String EXTRA_MODULE = "extra_push_module";
    public static final String EXTRA_BODY = "extra_push_body";

    public int mModule;
    public String mMessageBody;
}
