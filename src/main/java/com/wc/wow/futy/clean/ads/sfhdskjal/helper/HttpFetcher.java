/*
 * Performs one HTTP GET on the configured URL and returns the response body as text. fetchBody
 * builds a fresh client with createClient on every call and shuts down its connection manager
 * afterwards, so no connection carries over between calls. Only a 200 status with an entity yields
 * a string; any other status, a missing entity or an exception returns null.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.helper;

import android.content.Context;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
    private String url;
    private byte[] payload = null;
    private Context context = null;

    public HttpFetcher(Context context, String url, byte[] payload) {
        this.context = context;
        this.url = url;
        this.payload = payload;
    }

    /**
     * The 45-second limit applies to waiting for a pooled connection, to connecting and to socket
     * reads, and the pool allows two connections in total. Only one scheme is registered, with
     * plain sockets on port 80, so a URL using another scheme fails in execute and fetchBody
     * returns null. Being static and synchronized, this method builds one client at a time across
     * threads.
     */
    public synchronized static HttpClient createClient(Context ctx) {
        final int CONN_OVERALL_TIMEOUT = 45 * 1000;
        final int CONN_PER_ROUTE = 2;
        BasicHttpParams params = new BasicHttpParams();
        {
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "");
            HttpProtocolParams.setUseExpectContinue(params, false);
        }
        {
            ConnManagerParams.setTimeout(params, CONN_OVERALL_TIMEOUT);
            ConnManagerParams.setMaxTotalConnections(params, CONN_PER_ROUTE);
        }
        {
            HttpConnectionParams.setConnectionTimeout(params, CONN_OVERALL_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CONN_OVERALL_TIMEOUT);
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(XorDecoder.decode(""), PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(clientConnectionManager, params);
    }

    public String fetchBody() {
        String result = null;
        HttpGet request = new HttpGet(url);
        HttpClient httpClient = null;

        try {
            httpClient = createClient(context);
            HttpResponse httpResponse = httpClient.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    // The whole body is buffered in memory before it is converted to text with a
                    // decoded charset name.
                    BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
                    result = EntityUtils.toString(bufferedHttpEntity, XorDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Aborting releases the request's connection before the finally block shuts the
            // manager down.
            request.abort();
        } finally {
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }

        return result;
    }
}
