/*
 * Routes many unrelated callbacks through one class: each instance pairs an int tag with a target
 * object, and every interface method casts that target to the one type it expects. Where a method
 * has several cases, it switches on the tag. So a caller must build the instance with the tag and
 * target type that match the callback it will be registered for, or a ClassCastException follows.
 * The behaviours range from camera setup and image routing to bottom-sheet toggling, certificate
 * deletion, IME content commits and binding future completers.
 */
package app.camera;

import android.content.ClipData;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.camera.core.ImageCaptureException;

import accessibility.ViewAction;
import app.auth.ui.HistoryListFragment;
import app.compat3.ClickHandler;
import app.sdk.KeyRequest;
import app.sdk.KeyType;
import app.sdp.db.SdpDatabase;
import capture.ImageAvailableListener;
import capture.ImageSource;
import app.jalvelin.CredentialHelper;
import app.util.ArgUtil;
import completer.CompleterAttacher;
import completer.ResultCompleter;
import content.CompatContentBuilder;
import content.ContentBuilder;
import content.PlatformContentBuilder;
import content.ViewHelper;
import app.dialog.LoadingDialog;
import function.Transformer;
import futures.AsyncTransform;
import futures.FutureHelper;
import input.ContentCommit;
import inputcontent.InputContent;
import listenable.PendingResult;
import processing.OutputSpec;
import processing.OutputSurface;
import processing.PendingSurface;
import processing.SurfaceOutputHandle;
import requests.RepeatingRequestWaiter;
import runnables.DeferredAction;
import sizing.SizeListFilter;
import support.InputValidator;
import tasks.BackgroundWork;
import tasks.FailureListener;
import transform.AppPrefs;
import transform.Geometry;

import com.cmic.simidl.android.SimIDLProvider;
import com.cmic.simidl.kit.ThreadBlock;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.elnerel.etrust.logic.TrustAccessApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class ActionDispatcher implements CompleterAttacher, androidx.lifecycle.A_2, Transformer,
        androidx.camera.core.z_2, SizeListFilter, androidx.camera.core.m0_2, ThreadBlock.IBlock, ViewAction,
        FailureListener, BackgroundWork, AsyncTransform, ImageAvailableListener {
    /**
     * Only analyze, transform and markFuture read the tag; every other method ignores it and
     * depends on the target's type alone.
     */
    public final int tag;
    /**
     * Holds the object every callback acts on. Its runtime type must match the cast in whichever
     * method is invoked.
     */
    public final Object target;

    public ActionDispatcher(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public Object initCameraProvider(Object input) {
        // Each call writes the input onto the same provider object read from a static field, so a
        // later call replaces the earlier instance. AppPrefs is initialized with the target
        // context before that shared provider is returned.
        Context context = (Context) this.target;
        androidx.camera.core.s_2 instance = (androidx.camera.core.s_2) input;
        androidx.camera.lifecycle.c_2 provider = androidx.camera.lifecycle.c_2.f;
        provider.e = instance;
        AppPrefs.initialize(context);
        return provider;
    }

    /**
     * The target must be a LoadingDialog; a failure only dismisses it, and the exception is
     * neither logged nor rethrown.
     */
    @Override
    public void onFailure(Exception error) {
        ((LoadingDialog) this.target).dismiss();
    }

    @Override
    public Object block() {
        return SimIDLProvider.a((Bundle) this.target);
    }

    @Override
    public void c(androidx.camera.core.d0_2 image) {
        // Hands the image on unchanged to the target's own c method.
        androidx.camera.core.z_2 delegate = (androidx.camera.core.z_2) this.target;
        androidx.camera.core.B_2 config = androidx.camera.core.D_2.r;
        delegate.c(image);
    }

    @Override
    public boolean toggleBottomSheet(View view) {
        // Returns false without touching the sheet when the handle's f flag is off. From collapsed
        // (4) the next state is half-expanded (6) unless behavior.b is set, in which case it is
        // expanded (3). From expanded the next state is 6 unless b is set, then 4. From any other
        // state, including 6, the handle's g flag picks 3 over 4.
        BottomSheetDragHandleView handle = (BottomSheetDragHandleView) this.target;
        if (!handle.f) {
            return false;
        } else {
            BottomSheetBehavior behavior = handle.d;
            boolean canHalfExpand = !behavior.b;
            int state = behavior.L;
            // 3 = expanded, 4 = collapsed, 6 = half expanded
            int nextState = 6;
            if (state == 4) {
                if (!canHalfExpand) {
                    nextState = 3;
                }
            } else if (state == 3) {
                if (!canHalfExpand) {
                    nextState = 4;
                }
            } else {
                if (handle.g) {
                    nextState = 3;
                } else {
                    nextState = 4;
                }
            }

            behavior.E(nextState);
            return true;
        }
    }

    // Deletes the selected certificates from disk and from the certificate table.
    @Override
    public Object deleteCertFiles() {
        // The target must be a ClickHandler whose payload is a HistoryListFragment.
        HistoryListFragment fragment = (HistoryListFragment) ((ClickHandler) this.target).payload;
        SdpDatabase database = null;
        try {
            // A connection is opened on each call and closed in the finally block even if a delete
            // throws. TRUE is returned only when the whole loop completes.
            database = new SdpDatabase(TrustAccessApp.appContext);
            database.openDatabase();
            for (int i = 0; i < fragment.selectedRecords.size(); i++) {
                KeyRequest request = (KeyRequest) fragment.selectedRecords.get(i);
                String name = request.name;
                KeyType type = request.type;
                // LOCAL_SM2 keys use the SM2 directories and every other key type uses the RSA
                // ones. For example, an SM2 key named n maps to localSm2P12Path, then the
                // separator, then n.
                String path = (type == KeyType.LOCAL_SM2 ? CredentialHelper.localSm2P12Path : CredentialHelper.localRsaP12Path)
                        + File.separator + name;
                // Everything else depends on this delete succeeding. If it fails, the file, the
                // table row and the list entry all stay, and the secondary file's delete result is
                // ignored.
                if (new File(path).delete()) {
                    String secondaryPath = (type == KeyType.LOCAL_SM2 ? CredentialHelper.localSm2PwdPath : CredentialHelper.localRsaPwdPath)
                            + File.separator + name;
                    new File(secondaryPath).delete();
                    // The name is bound as a parameter, but the type's enum ordinal is
                    // concatenated into the where clause. Reordering KeyType would therefore
                    // change which rows match.
                    database.database.delete("sdp_cert_table", "certname=? and cert_type=" + type.ordinal(),
                            new String[] {request.name});
                    fragment.records.remove(fragment.selectedRecords.get(i));
                }
            }

            // The selection is emptied even for entries whose delete failed, so those entries
            // leave the selection but remain in records.
            fragment.selectedRecords.clear();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return Boolean.TRUE;
    }

    @Override
    public void analyze(ImageSource source) {
        switch (this.tag) {
            case 0: {
                // Tag 0 feeds the latest frame into the target queue's buffer. A null result is
                // skipped, and an IllegalStateException is only logged as a warning.
                ZslImageQueue queue = (ZslImageQueue) this.target;
                try {
                    androidx.camera.core.Q_2 image = source.acquireLatestImage();
                    if (image != null) {
                        queue.imageBuffer.enqueue(image);
                    }
                } catch (IllegalStateException e) {
                    InputValidator.warn("ZslControlImpl",
                            "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                }
                return;
            }
            case 1: {
                androidx.camera.core.U_2 reader = (androidx.camera.core.U_2) this.target;
                // The reader's counter is bumped under its lock object, but h is called after the
                // lock is released.
                synchronized (reader.a) {
                    reader.c++;
                }
                reader.h(source);
                return;
            }
            default: {
                // Any other tag treats an acquired image as unwanted and closes it, so it is not
                // held. On every path the main-thread check and the non-null check on node.b run.
                com.cmic.promopush.push.base.c_2 node = (com.cmic.promopush.push.base.c_2) this.target;
                try {
                    androidx.camera.core.Q_2 image = source.acquireLatestImage();
                    if (image != null) {
                        InputValidator.checkMainThread();
                        ArgUtil.checkNotNull(node.b);
                        InputValidator.debug("CaptureNode",
                                "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    } else {
                        new ImageCaptureException("Failed to acquire latest image", null);
                        InputValidator.checkMainThread();
                        ArgUtil.checkNotNull(node.b);
                    }
                } catch (IllegalStateException e) {
                    new ImageCaptureException("Failed to acquire latest image", e);
                    InputValidator.checkMainThread();
                    ArgUtil.checkNotNull(node.b);
                }
                return;
            }
        }
    }

    @Override
    public ArrayList reorderSizes(ArrayList sizes) {
        // Works on a copy, so the caller's list is untouched. If the preferred size is present,
        // its first occurrence moves to the front and the rest keep their order, e.g. [A, B, P, C]
        // becomes [P, A, B, C]. A later duplicate stays where it was, and an absent size leaves
        // the copy unchanged.
        Size preferred = (Size) this.target;
        androidx.camera.core.B_2 config = androidx.camera.core.D_2.r;
        ArrayList reordered = new ArrayList<>(sizes);
        if (reordered.contains(preferred)) {
            reordered.remove(preferred);
            reordered.add(0, preferred);
        }

        return reordered;
    }

    @Override
    public void i(Object value) {
        ((StateSink) this.target).post(value);
    }

    @Override
    public PendingResult transform(Object input) {
        switch (this.tag) {
            case 0: {
                // For tag 0, any input other than Boolean.TRUE, including null and FALSE, yields
                // an already-completed future holding null.
                LockTask task = (LockTask) this.target;
                Boolean enabled = (Boolean) input;
                if (!Boolean.TRUE.equals(enabled)) {
                    return FutureHelper.immediate(null);
                }
                ResultChecker checker = new ResultChecker(1);
                Set states = ResultStates.defaults;
                new ResultWaiter(0L, checker);
                throw null;
            }
            case 1: {
                CaptureTask task = (CaptureTask) this.target;
                int mode = CaptureTask.captureMode;
                ResultChecker checker = new ResultChecker(4);
                long timeout = CaptureTask.waitTimeout;
                Set states = ResultStates.defaults;
                new ResultWaiter(timeout, checker);
                throw null;
            }
            default: {
                // The default tag ignores the input and returns a field of the target instance.
                androidx.camera.core.s_2 instance = (androidx.camera.core.s_2) this.target;
                androidx.camera.lifecycle.c_2 provider = androidx.camera.lifecycle.c_2.f;
                return instance.j;
            }
        }
    }

    public boolean commitContent(ContentCommit commit, int flags, Bundle extras) {
        // On API 25 and above with flag bit 1 set, permission is requested before anything else.
        // If that request fails, the method logs and returns false without delivering content.
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((InputContent) commit.content).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            Parcelable contentInfo = (Parcelable) ((InputContent) commit.content).unwrap();
            // The caller's extras are copied rather than modified before the content info is
            // added; null extras get a fresh bundle.
            if (extras == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(extras);
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }

        ClipData clip = new ClipData(((InputContent) commit.content).getDescription(),
                new ClipData.Item(((InputContent) commit.content).getContentUri()));
        ContentBuilder builder;
        // The platform builder is used from API 31 upward and the compat builder below it, both
        // with the same clip and the source value 2.
        if (sdkInt >= 31) {
            builder = new PlatformContentBuilder(clip, 2);
        } else {
            builder = new CompatContentBuilder(clip, 2);
        }

        builder.setLinkUri(((InputContent) commit.content).getLinkUri());
        builder.setExtras(extras);
        // Returns true only when the receive call hands back null.
        return ViewHelper.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public void e(androidx.camera.core.k_2 info) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.target).entrySet()) {
            // The info's b value minus the spec's rotation is negated for mirrored outputs and
            // then wrapped. For example, b = 90 and spec 270 gives -180, which becomes 180. With
            // mirroring, b = 0 and spec 90 gives 90.
            int rotation = info.b - ((OutputSpec) entry.getKey()).rotationDegrees;
            if (((OutputSpec) entry.getKey()).mirroring) {
                rotation = -rotation;
            }
            RectF unitRect = Geometry.unitRect;
            // Normalize to the range [0, 360)
            ((OutputSurface) entry.getValue()).updateRotation((rotation % 360 + 360) % 360, -1);
        }
    }

    @Override
    public String markFuture(ResultCompleter completer) {
        // Every handled case either stores the completer where the target will later complete it
        // or schedules work that receives it, then returns a label naming the operation. Any tag
        // not listed, including 1, 5, 7 and 8, falls to the default branch, so its target must be
        // a SurfaceOutputHandle.
        switch (this.tag) {
            case 0: {
                ControlSession session = (ControlSession) this.target;
                // The completer travels with the deferred action onto the session's executor, so
                // it is completed on that executor rather than in this call.
                DeferredAction action = new DeferredAction(session, 2, completer);
                session.executor.execute(action);
                return "updateSessionConfigAsync";
            }
            case 2:
                ((AppPrefs) this.target).getClass();
                throw null;
            case 3:
                ((ResultWaiter) this.target).completer = completer;
                return "waitFor3AResult";
            case 4:
                ((CaptureTask) this.target).getClass();
                throw null;
            case 6: {
                RepeatingRequestWaiter waiter = (RepeatingRequestWaiter) this.target;
                waiter.completer = completer;
                return "WaitForRepeatingRequestStart[" + waiter + "]";
            }
            case 9: {
                PendingResult future = (PendingResult) this.target;
                // Links the target future to the completer through the direct executor, passing
                // false as the flag.
                FutureHelper.propagate(false, future, completer, androidx.camera.core.d_2.directExecutor());
                return "nonCancellationPropagating[" + future + "]";
            }
            case 10: {
                PendingSurface surface = (PendingSurface) this.target;
                surface.completer = completer;
                // The label carries the surface's hash code so the log can be matched to that
                // instance.
                return "SettableFuture hashCode: " + surface.hashCode();
            }
            default:
                ((SurfaceOutputHandle) this.target).closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }
}
