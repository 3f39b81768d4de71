/*
 * Request type built on BaseFlatBufferRequest. The constructor passes the context and client id to
 * the base. Every override returns a fixed value: false for buildRequest and isPad, null for the
 * url, ids, tags, channel and token, an empty signature array, and a zero XOR key.
 * ZeusRequestFactoryImpl never creates this class.
 */
package com.velsania.incubator.data.request;

import android.content.Context;

import java.util.List;

import unnamed.BaseFlatBufferRequest;
import unnamed.BuildException;
import unnamed.ait;

public class PostFlatBufferRequest extends BaseFlatBufferRequest {
    public PostFlatBufferRequest(Context context, String clientId) {
        super(context, clientId);
    }

    @Override
    protected boolean buildRequest(ait builder) throws BuildException {
        return false;
    }

    @Override
    protected boolean isPad() {
        return false;
    }

    @Override
    public String getServerUrl() {
        return null;
    }

    @Override
    public String getFakeIp() {
        return null;
    }

    @Override
    public byte[] getSignatureHash() {
        return new byte[0];
    }

    @Override
    public byte getXORKey() {
        return 0;
    }

    @Override
    public String getOldClientId() {
        return null;
    }

    @Override
    public String getClientId(Context context) {
        return null;
    }

    @Override
    public List<String> getTags(Context context) {
        return null;
    }

    @Override
    public String getChannelId(Context context) {
        return null;
    }

    @Override
    public String getToken(Context context) {
        return null;
    }
}
