/*
 * Runs API requests over HttpURLConnection and hands the results to one of several callback
 * styles. Every async fetch goes through send, which works on a pooled daemon thread. There it
 * calls call, which builds the URL from the Get or Post annotation, writes the body and reads the
 * JSON. It then calls parse, which creates the request's response class and fills it. Finally it
 * posts the response, the raw JSON and any Failure to the main looper. fetchNow runs the same two
 * steps on the caller's thread.
 */
package com.cyrotec.app.internet;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.purchase.activity.ApiCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to {@code <api.base><path>} (POST with a JSON body, GET for {@link Get}) on a background
 * thread and calls back on the main thread.
 */
public class API {
    /**
     * A cached pool reuses an idle thread or starts a new one for each request, with no queue
     * limit. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api");
        t.setDaemon(true);
        return t;
    });

    /** An HTTP or transport failure; code is the HTTP status, 0 when no reply arrived. */
    public static class Failure extends IOException {
        /**
         * The HTTP status thrown by call, or 0 when send wraps some other exception.
         */
        public final int code;

        Failure(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private interface Done {
        void on(IAPIResponse response, JSONObject json, Failure failure);
    }

    /**
     * success only says whether a reply was parsed, so a status error still counts as success. On
     * failure, responseData is null.
     */
    public void fetch(IAPIRequest request, IAPICallback callback) {
        send(request, (response, json, failure) -> {
            DataResponse data = new DataResponse();
            data.success = failure == null;
            data.responseData = response;
            callback.receivedResponse(request, data);
            callback.completedResponse(request, data);
        });
    }

    public void fetch(IAPIRequest request, APICallback<?> callback) {
        fetch(request, callback, null);
    }

    /** onSuccess gets the reply's {@code result} field; status errors and failures go to onError. */
    @SuppressWarnings("unchecked")
    public <T> void fetch(IAPIRequest request, ApiCallback<T> callback) {
        send(request, (response, json, failure) -> {
            if (failure != null) {
                // The failure is checked first because response and json are null or incomplete in
                // that case.
                callback.onError(failure.code, failure.getMessage());
            } else if (response.isStatusError()) {
                // Status and message are read from the raw JSON. optInt gives 0 and optString
                // gives an empty string when the key is missing.
                callback.onError(json.optInt("status"), json.optString("msg"));
            } else {
                try {
                    // Reads a public field named result from the response's class by reflection. A
                    // class without such a field ends in onError with code 0. The cast to T is
                    // unchecked.
                    callback.onSuccess((T) response.getClass().getField("result").get(response));
                } catch (ReflectiveOperationException e) {
                    callback.onError(0, e.toString());
                }
            }
        });
    }

    /** stagPage: the statistics page the request is made from. */
    public static void fetch(IAPIRequest request, APICallback<?> callback, String stagPage) {
        // Status errors reach completedResponse like any other parsed reply. Only failures go to
        // failedResponse, and they carry an empty header array.
        send(request, (response, json, failure) -> {
            if (failure != null) {
                callback.failedResponse(failure.code, failure.getMessage(), new Header[0]);
            } else {
                callback.completedResponse(request, response);
            }
        });
    }

    private static void send(IAPIRequest request, Done done) {
        POOL.execute(() -> {
            IAPIResponse response = null;
            JSONObject json = null;
            Failure failure = null;
            try {
                // If call succeeds but parse fails, json is kept while response stays null.
                json = call(request);
                response = parse(request, json);
            } catch (Failure f) {
                failure = f;
            } catch (IOException | JSONException | RuntimeException e) {
                failure = new Failure(0, e.toString());
            }
            // These are copied into effectively final locals so the lambda posted to the main
            // thread can capture them.
            IAPIResponse r = response;
            JSONObject j = json;
            Failure f = failure;
            // The callback runs on the main thread after the worker has finished both network and
            // parsing.
            new Handler(Looper.getMainLooper()).post(() -> done.on(r, j, f));
        });
    }

    /** Sends the request in the calling thread and returns the parsed reply. */
    public static IAPIResponse fetchNow(IAPIRequest request) throws IOException, JSONException {
        return parse(request, call(request));
    }

    /**
     * The cast requires the request to extend YmtRequest. Any other IAPIRequest throws
     * ClassCastException, which send turns into a Failure with code 0. Reflection errors, such as
     * a missing no-argument constructor, become a JSONException.
     */
    private static IAPIResponse parse(IAPIRequest request, JSONObject json) throws JSONException {
        try {
            IAPIResponse response = ((YmtRequest<?>) request).getResponseClass().getDeclaredConstructor().newInstance();
            response.populateUsingJSONObject(json);
            return response;
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }

    private static JSONObject call(IAPIRequest request) throws IOException, JSONException {
        // Get takes precedence when both annotations are present. A request class with neither
        // makes the next line throw NullPointerException.
        Get get = request.getClass().getAnnotation(Get.class);
        Post post = request.getClass().getAnnotation(Post.class);
        String path = get != null ? get.value() : post.value();
        String base = System.getProperty("api.base", "http://127.0.0.1:8080/");
        URL url = new URL((base.endsWith("/") ? base : base + "/") + (path.startsWith("/") ? path.substring(1) : path));
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            // The user id header is sent on every request, GET included.
            con.setRequestProperty("X-User-Id", String.valueOf(UserInfoManager.getInstance().getUser().getId()));
            if (get == null) {
                byte[] body = request.getPostBlob();
                // A non-null blob is sent as is, with no Content-Type header. Only the JSON
                // fallback sets one.
                if (body == null) {
                    body = request.toJSONObject().toString().getBytes(StandardCharsets.UTF_8);
                    con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = con.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes a Failure carrying
            // that status and the reason text.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Failure(code, con.getResponseMessage());
            }
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                // The whole body is buffered before it is decoded as UTF-8 and parsed as one JSON
                // object.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs both on success and when a Failure or other exception leaves the block.
            con.disconnect();
        }
    }
}
