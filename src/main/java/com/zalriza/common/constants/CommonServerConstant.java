package com.zalriza.common.constants;

/**
 * The server address. SERVER_IP_PORT is scheme://host[:port] with no trailing slash, read from the
 * system property "houe.server" (default http://127.0.0.1:8866) when this class loads. It is not a
 * compile-time constant, so classes that copy it (ServerConstant, WebUrl) see the setting as long
 * as it is set before they load.
 */
public class CommonServerConstant {

    public static final String SERVER_IP_PORT = System.getProperty("houe.server", "http://127.0.0.1:8866");

    /**
     * Joined to SERVER_IP_PORT as the base of the relative request paths.
     */
    public static final String SERVER_PATH = "/Admin/";
}
