/* Stand-in for the app framework's PostFormBuilder: a POST form; with files it is sent as multipart/form-data. */
package com.cn.org.cyberwayframework2_0.classes.http.builder;

import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<String[]> params = new ArrayList<String[]>();
    private final List<FilePart> files = new ArrayList<FilePart>();

    /** Adds a form field; a null value is sent as "". */
    public PostFormBuilder addParams(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    /** Adds every map entry as a file part named key, with the map key as its file name. */
    public PostFormBuilder files(String key, Map<String, File> fileMap) {
        if (fileMap != null) {
            for (Map.Entry<String, File> e : fileMap.entrySet()) {
                files.add(new FilePart(key, e.getKey(), e.getValue()));
            }
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                multipart.addFormDataPart(p[0], p[1]);
            }
            for (FilePart f : files) {
                multipart.addFormDataPart(f.key, f.fileName, RequestBody.create(guessMediaType(f.fileName), f.file));
            }
            body = multipart.build();
        }
        return newCall(body);
    }

    private static MediaType guessMediaType(String fileName) {
        String type = null;
        try {
            type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        } catch (Exception ignored) {
            // unknown
        }
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    private static final class FilePart {
        final String key;
        final String fileName;
        final File file;

        FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
