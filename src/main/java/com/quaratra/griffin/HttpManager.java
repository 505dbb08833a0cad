package com.quaratra.griffin;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * Holds the one HTTP client that the async queue's threads share.
 */
final class HttpManager
{
    private static HttpManager instance;

    final HttpClient httpClient;

    private HttpManager()
    {
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager());
    }

    public static synchronized HttpManager getInstance()
    {
        if (instance == null)
        {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Wraps the response's entity in a GzipHttpEntity when its Content-Encoding is gzip.
     */
    public static void wrapResponseEntityDecompression(HttpResponse response)
    {
        HttpEntity entity = response.getEntity();
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip"))
        {
            response.setEntity(new GzipHttpEntity(entity));
        }
    }
}
