/*
 * Sends form POSTs through one shared OkHttpClient. It answers through NetworkCallBack on OkHttp's
 * worker thread, not the caller's, and closes each response after reading it.
 */
package com.vellelin.snail.adp.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous form POSTs. The system property knowmuch.server (e.g. http://127.0.0.1:8080), when
 * set, replaces the scheme and host of every URL, so that all requests go to that server.
 */
public class HttpUtil {

    public static final String SERVER_PROPERTY = "knowmuch.server";

    /**
     * Shared by all HttpUtil instances, so connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void post(String url, Map<String, Object> params, NetworkCallBack callBack) {
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (!server.isEmpty()) {
            // Keeps only the path: a URL with path /api/common/user/action becomes the property
            // value followed by that path, and any query is dropped. A trailing slash on the
            // property would double the slash.
            url = server + HttpUrl.get(url).encodedPath();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value is sent as an empty field, not the text "null".
            form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response res = response) {
                    // Only 2xx codes count as success; a 404, say, reaches onFailure as "HTTP
                    // 404".
                    if (res.isSuccessful()) {
                        callBack.onSuccess(res.body().string());
                    } else {
                        callBack.onFailure("HTTP " + res.code());
                    }
                }
            }
        });
    }
}
