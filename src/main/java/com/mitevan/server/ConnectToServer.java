/*
 * Keeps one HTTP client in a static field, created on the first call and then shared by every
 * instance.
 */
package com.mitevan.server;

import org.apache.http.impl.client.DefaultHttpClient;

public class ConnectToServer {
    public static DefaultHttpClient httpClient;

    public ConnectToServer() {

    }

    public DefaultHttpClient getHttpClientContent() {

        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }

        return httpClient;
    }

}
