// Stand-in for the weather SDK's server error: a code and a message.
package com.weathersdk;

public class ServerException extends Exception {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
