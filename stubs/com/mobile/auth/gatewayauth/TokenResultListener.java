/*
 * Stand-in for Aliyun number auth (the one-click sign-in SDK, not served): the listener that the
 * auth helper hands its results to, as JSON text {"code":..., "token":...}.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
