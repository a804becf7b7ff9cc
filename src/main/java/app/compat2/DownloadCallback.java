package app.compat2;

import android.os.FileObserver;
import android.os.Handler;

import androidx.activity.j_2;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.http.FileDownloadTask;
import com.cmic.tyrz_android_common.http.HttpError;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * A callback that carries its target and a handler (or latch) to the code that runs it; kind
 * picks the job. Kind 23: a certificate folder watched for the certificate file list changed,
 * and the list reloads on the list's handler (j_2 kind 23). Kind 17: one ad image download of
 * PromoCache (owner) for a promo (target); either outcome counts the latch (handler) down, so the
 * cache update waiting on it always goes on.
 */
public final class DownloadCallback implements FileDownloadTask.Callback {
    public final Object owner;
    public final Object target;
    public final Object handler;
    public final int kind;

    public DownloadCallback(Object target, Object handler, int kind) {
        this(null, target, handler, kind);
    }

    public DownloadCallback(Object owner, Object target, Object handler, int kind) {
        this.owner = owner;
        this.target = target;
        this.handler = handler;
        this.kind = kind;
    }

    /** A file appeared, went away or was rewritten under the watched path. */
    public static void onFileEvent(DownloadCallback callback, int event, String path) {
        int changes = FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM
                | FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE | FileObserver.DELETE_SELF;
        if ((event & changes) != 0) {
            ((Handler) callback.handler).post(new j_2(23, callback));
        }
    }

    @Override
    public void onSuccess(String path) {
        if (kind == 17) {
            RzLogUtils.d("PromoPush", "downloaded " + ((PromoContentBean) target).getAdUrl() + " to " + path);
            ((CountDownLatch) handler).countDown();
        }
    }

    @Override
    public void onError(HttpError error) {
        if (kind == 17) {
            RzLogUtils.d("PromoPush", "download failed " + ((PromoContentBean) target).getAdUrl() + ": " + error.code);
            ((CountDownLatch) handler).countDown();
        }
    }
}
