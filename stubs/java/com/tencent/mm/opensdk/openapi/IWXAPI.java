package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for the chat app's open SDK api (com.tencent.mm.opensdk.openapi, not served).
 */
public interface IWXAPI {
    /**
     * Makes the app known under appId to the chat app; answers whether that worked.
     */
    boolean registerApp(String appId);
}
