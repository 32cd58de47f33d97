// Stand-in for okhttputils' GetBuilder/PostFormBuilder: GET with query parameters, POST as a form,
// or as multipart when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * build picks the request shape from the fields. A GET puts params into the query string. A POST
 * with no files sends a URL-encoded form, and one with files sends multipart, each file under
 * fileKey with a type guessed from its map key, else application/octet-stream.
 */
public class OkHttpRequestBuilder {
    private final boolean post;
    private String url;
    private int id;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String fileKey;
    private final Map<String, File> files = new LinkedHashMap<>();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /** Each file goes under the form field {@code key}, with its map key as the file name. */
    public OkHttpRequestBuilder files(String key, Map<String, File> files) {
        fileKey = key;
        if (files != null) {
            this.files.putAll(files);
        }
        return this;
    }

    public RequestCall build() {
        if (!post) {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
            return new RequestCall(new Request.Builder().url(httpUrl.build()).get().build(), id);
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(e.getKey());
                multipart.addFormDataPart(fileKey, e.getKey(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).post(body).build(), id);
    }
}
