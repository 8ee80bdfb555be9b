/*
 * The caller builds it with a URL, calls Execute, then reads getResponse; the body is kept in the
 * object between the two calls.
 */
package com.mitevan.service;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A plain HTTP GET of one URL, run on the caller's thread.
 */
public class GetService {
    public String url;
    private String response;

    public GetService(String url) {
        this.url = url;
    }

    /**
     * Sends the request and keeps the body. A failed request throws and leaves the response null.
     */
    public void Execute() throws Exception {
        // BasicResponseHandler returns the body as a string and throws HttpResponseException for a
        // status of 300 or above. Each call makes a new client.
        response = new DefaultHttpClient().execute(new HttpGet(url), new BasicResponseHandler());
    }

    public String getResponse() {
        return response;
    }
}
