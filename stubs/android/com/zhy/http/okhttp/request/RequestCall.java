// Stand-in for okhttputils' RequestCall: runs the request on okhttp3's threads and reports to the
// callback on the main thread (onBefore, inProgress for uploads, onResponse or onError, onAfter).
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * execute wraps multipart bodies so that each chunk written reports written/total, or 0 when the
 * length is unknown. A non-2xx code becomes an IOException on the failure path. The callback thus
 * gets onBefore, then onError or onResponse, each followed by onAfter, all posted to the main
 * looper.
 */
public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(final StringCallback callback) {
        Request sent = request;
        if (request.body() instanceof MultipartBody) {
            sent = request.newBuilder().post(counting(request.body(), callback)).build();
        }
        MAIN.post(() -> callback.onBefore(request, id));
        OkHttpUtils.getOkHttpClient().newCall(sent).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    String body = response.body().string();
                    MAIN.post(() -> {
                        callback.onResponse(body, id);
                        callback.onAfter(id);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Wraps an upload body so the bytes written are reported through inProgress. */
    private RequestBody counting(final RequestBody body, final StringCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final float progress = total > 0 ? written * 1f / total : 0f;
                        MAIN.post(() -> callback.inProgress(progress, total, id));
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
