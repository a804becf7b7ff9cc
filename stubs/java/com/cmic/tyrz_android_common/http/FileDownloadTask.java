// Stand-in for the operator SDKs' common file download task (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.http;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs url into path (through a temporary file, so a failed download leaves no partial file) and
 * always tells the callback once: onSuccess with the path, or onError.
 */
public class FileDownloadTask implements Runnable {

    public interface Callback {
        void onSuccess(String path);

        void onError(HttpError error);
    }

    private final String url;
    private final String path;
    private final Callback callback;

    public FileDownloadTask(String url, String path, Callback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File target = new File(path);
        File part = new File(path + ".part");
        try {
            connection = (HttpURLConnection) new URL(HostMapping.resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onError(new HttpError(status, "download failed"));
                return;
            }
            byte[] bytes = RequestTask.readAll(connection.getInputStream());
            try (FileOutputStream out = new FileOutputStream(part)) {
                out.write(bytes);
            }
            if (!part.renameTo(target)) {
                part.delete();
                callback.onError(new HttpError(-1, "cannot write " + path));
                return;
            }
        } catch (Exception e) {
            part.delete();
            callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onSuccess(path);
    }
}
