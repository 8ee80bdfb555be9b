/*
 * Sends a form-encoded POST to a path on the configured host on a background thread and hands the
 * response text back to the activity that started it. A caller builds the object with an activity
 * context and a path, then calls sendData, which turns its arguments into name-value pairs in
 * sendList and starts a send task. The task reads sendList, posts it with a fresh thread-safe
 * client, and stores the body in responseBody. Then, on the UI thread, it passes that body to
 * BaseActivity.getResponseFromServer. Each request gets its own client, and that client's
 * connection manager is shut down once the request ends.
 */
package com.mitevan.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitevan.com.mitevan.ir.BaseActivity;
import com.mitevan.helper.TagConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToServerPost extends ConnectToServer {

    JSONObject jObject;
    public String sendType = "";
    public String[] params;
    /**
     * This must be a BaseActivity, because onPostExecute casts it to one; any other Context throws
     * ClassCastException there.
     */
    public Context context;
    /**
     * Appended directly after HttpConfig.HTTPHost, so it should start with "/", as the HttpConfig
     * paths do.
     */
    public String hostName;
    /**
     * The task reads this when doInBackground runs, not when the task is created.
     */
    public List<NameValuePair> sendList;

    public ConnectToServerPost(Context context, String hostName) {
        this.context = context;
        this.hostName = hostName;

    }

    /**
     * Each map entry becomes one pair, in the order keySet iterates. An empty map posts an empty
     * form body.
     */
    public void sendData(Map<String, String> params) throws JSONException {
        sendList = new ArrayList<NameValuePair>();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sendList.add(new BasicNameValuePair(key, params.get(key)));
        }

        new send().execute();
    }

    /**
     * Posts with an empty parameter list, so the request body is an empty form.
     */
    public void sendData() throws JSONException {
        sendList = new ArrayList<NameValuePair>();
        new send().execute();
    }

    /**
     * A default client is created only to borrow its parameters and scheme registry. These are
     * then wrapped in a ThreadSafeClientConnManager, so the returned client can run concurrent
     * requests. The caller owns the client and must shut its manager down, as doInBackground does
     * in its finally block.
     */
    public static DefaultHttpClient getThreadSafeClient() {

        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                mgr.getSchemeRegistry()), params);
        return client;
    }

    /**
     * The task returns Void, so the body travels from the worker thread to onPostExecute through
     * responseBody.
     */
    class send extends AsyncTask<String, String, Void> {
        public String responseBody;

        @Override
        protected Void doInBackground(String... arg0) {
            Log.d(TagConfig.TAG, "in doinbackground");
            HttpClient httpclient = getThreadSafeClient();
            try {
                // The URL is host plus path; for example, with hostName "/product/details" the
                // request goes to HTTPHost + "/product/details".
                HttpPost httppost = new HttpPost(HttpConfig.HTTPHost + hostName);
                HttpParams httpParams = new BasicHttpParams();
                // The connect and read timeouts are both 30000 ms, which is 30 s. They are set on
                // this request's params, so they apply only to this post.
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParams,
                        timeoutConnection);
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                httppost.setParams(httpParams);

                Log.d(TagConfig.TAG, "request address " + HttpConfig.HTTPHost
                        + hostName);
                final List<NameValuePair> nameValuePairs = sendList;
                for (int i = 0; i < nameValuePairs.size(); i++) {
                    Log.d(TagConfig.TAG,
                            "request params: " + nameValuePairs.get(i).toString());
                }
                // The pairs are form-encoded as UTF-8; for example, (a,"1") and (b,"x y") become
                // "a=1&b=x+y".
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body for a success status and throws for a
                // status of 300 or above, which leaves responseBody null.
                responseBody = httpclient.execute(httppost, responseHandler);

            } catch (Exception e) {
                // Every failure is only printed, so onPostExecute sees responseBody still null.
                e.printStackTrace();
            } finally {
                // This runs on success and on failure alike, releasing the client's connections;
                // the client can't be used again afterwards.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Hands a non-empty response to the calling activity. A failed request, or an empty
        // answer, reaches it as an answer that isn't JSON.
        protected void onPostExecute(Void result) {
            BaseActivity mainAct = (BaseActivity) context;
            // The literal text "null" is also treated as no answer.
            if (responseBody != null && !responseBody.equals(null)
                    && !responseBody.equals("null")
                    && !responseBody.equals("")
                    && responseBody.length() != 0) {
                mainAct.getResponseFromServer(responseBody);
            } else {
                mainAct.getResponseFromServer("");
            }
        }
    }
}
