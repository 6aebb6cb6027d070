// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): a result: b() its response code, a() its debug message.
package com.android.billingclient.api;

public class g {
    private final int responseCode;
    private final String debugMessage;

    public g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
