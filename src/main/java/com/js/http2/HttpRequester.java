/*
 * Sends one GET or POST per call through a fresh client from HttpClientFactory and returns the
 * body text and status code in a map. request chooses createGet or createPost by mode, runs the
 * request through executeRequest and reads the entity as UTF-8. Afterwards it always consumes the
 * entity and shuts down the client's connection manager. Failures are rethrown unchanged through
 * sneakyThrow, so callers can receive checked exceptions that the signature does not declare.
 */
package com.js.http2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public final class HttpRequester {
    private int connectTimeout = 0;

    /**
     * Expired pooled connections are closed before sending. On an I/O failure the request is
     * aborted to release its connection, and the exception is rethrown.
     */
    private static HttpResponse executeRequest(HttpClient httpclient, HttpRequestBase httpReq) throws Throwable {
        HttpResponse response;
        try {
            httpclient.getConnectionManager().closeExpiredConnections();
            response = httpclient.execute(httpReq);
        } catch (IOException ex) {
            httpReq.abort();
            throw ex;
        }
        return response;
    }

    private static HttpGet createGet(String url) {
        // String.valueOf turns a null url into the text null instead of passing null on. A
        // malformed url makes HttpGet throw IllegalArgumentException, which is rethrown.
        String strUrl = String.valueOf(url);
        try {
            HttpGet get = new HttpGet(strUrl);
            return get;
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    private static HttpPost createPost(String url) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        try {
            MultipartEntity multiEntity = new MultipartEntity();
            Map<String, String> params = new HashMap<String, String>();
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (params.get(key) != null) {
                    // Entries with null values are skipped; the others become UTF-8 text parts
                    // named by their key.
                    StringBody stringBody = new StringBody(params.get(key), Charset.forName("UTF-8"));
                    FormBodyPart formBodyPart = new FormBodyPart(key, stringBody);
                    multiEntity.addPart(formBodyPart);
                }
            }
            httpPost.setEntity(multiEntity);
            return httpPost;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * mode must be non-null. Exactly "get", case-sensitive, sends a GET, and any other value sends
     * a POST. On success the map holds httpdata, the body text, and httpstate, the status code,
     * for example 200.
     */
    public final Map request(String mode, String path) throws ConnectTimeoutException {
        try {
            Map map = new HashMap();
            HttpEntity httpEntity = null;
            HttpClient httpClient = HttpClientFactory.createHttpClient(this.connectTimeout);
            try {
                HttpResponse httpResponse = executeRequest(httpClient, mode.equals("get") ? createGet(path) : createPost(path));
                httpEntity = httpResponse.getEntity();
                map.put("httpdata", EntityUtils.toString(httpEntity, "UTF-8"));
                map.put("httpstate", Integer.valueOf(httpResponse.getStatusLine().getStatusCode()));
                return map;
            } catch (ConnectTimeoutException e) {
                map.put("httpdata", "");
                map.put("httpstate", 17);
                e.printStackTrace();
                throw e;
            } catch (Exception e2) {
                map.put("httpdata", "");
                map.put("httpstate", 18);
                e2.printStackTrace();
                throw e2;
            } finally {
                // Consuming the entity releases the connection before the manager is shut down.
                // This runs on success and on failure alike.
                if (httpEntity != null) {
                    httpEntity.consumeContent();
                }
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Throwable th) {
            // Catching Throwable covers the Throwable that executeRequest declares. sneakyThrow
            // rethrows it as is, so a ConnectTimeoutException or IOException reaches the caller
            // unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is converted. The RuntimeException return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
