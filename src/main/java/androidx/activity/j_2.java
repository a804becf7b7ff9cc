package androidx.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;

import com.cmic.promopush.PromoPush;
import com.cmic.promopush.PushCloseTask;
import com.cmic.promopush.PushThreadTask;
import com.cmic.promopush.push.ConnectActionListener;
import com.cmic.promopush.push.base.MqttConnectionManager;
import com.cmic.promopush.push.base.MqttServiceConnection;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.elnerel.etrust.jalvelin.CertFileList;
import com.elnerel.etrust.ui.LogFragment;
import com.elnerel.etrust.ui.LogScrollView;
import com.elnerel.etrust.ui.LoginInfoActivity;
import com.elnerel.etrust.ui.TerminalEmulatorActivity;

import app.util.ArgUtil;

import async.TaskFuture;

import app.compat2.DownloadCallback;

import drag.DragHelper;

import drawable.ContainerDrawable;

import executor.InputValidator;
import executor.ScheduledTask;
import executor.SerialExecutor;

import futures.ListResultFuture;

import app.auth.ui.LogFileObserver;

import scroll.ListAutoScroller;
import scroll.ScrollRamp;

import sheet.SettleTracker;

import widget.OverflowMenuPresenter;
import widget.OwnerHolder;
import widget.StateView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runnable that picks its action by kind and casts owner to the type that case needs.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public j_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * If an Error escapes, state is reset to 1 under the queue lock so a later submit can start a
     * new drain. The error is still rethrown.
     */
    private void drainAndRecover() {
        try {
            drain();
        } catch (Error error) {
            synchronized (((SerialExecutor) this.owner).queue) {
                ((SerialExecutor) this.owner).state = 1;
            }
            throw error;
        }
    }

    /**
     * Runs queued tasks one at a time, outside the lock. State 4 marks a drain in progress. If a
     * worker finds 4 on its first pass, another worker owns the queue and this one leaves.
     * runCount grows once per drain that actually starts.
     */
    public final void drain() {
        Runnable runnable;
        boolean interrupted = false;
        try {
            boolean started = false;
            while (true) {
                synchronized (((SerialExecutor) this.owner).queue) {
                    // The first pass marks the executor as running (4) unless it already is.
                    if (!started) {
                        if (((SerialExecutor) this.owner).state == 4) {
                            break;
                        }
                        ((SerialExecutor) this.owner).runCount++;
                        ((SerialExecutor) this.owner).state = 4;
                        started = true;
                    }
                    runnable = ((SerialExecutor) this.owner).queue.poll();
                    // The empty check and the reset to 1 happen under the same lock as the poll,
                    // so a task queued afterwards sees state 1 and gets a new drain.
                    if (runnable == null) {
                        ((SerialExecutor) this.owner).state = 1;
                        break;
                    }
                }
                // Each task starts with its interrupt flag cleared so it cannot leak into the next
                // task. Any interrupt seen is restored once the loop ends.
                interrupted |= Thread.interrupted();
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and draining continues; an Error ends the loop.
                    InputValidator.logError("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = kind;
        Object obj = owner;
        Process process = null;
        switch (i) {
            case 0:
                // These two failures are expected when the host is already gone or its state was saved.
                try {
                    n_2.f((n_2) obj);
                } catch (IllegalStateException e) {
                    // Only these exact messages are swallowed; any other exception of the same
                    // type is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                return;
            case 1:
                ContainerDrawable containerDrawable = (ContainerDrawable) obj;
                containerDrawable.animate(true);
                containerDrawable.invalidateSelf();
                return;
            case 2:
                StateView stateView = (StateView) obj;
                stateView.stateRunnable = null;
                stateView.drawableStateChanged();
                return;
            case 3:
                ActionMenuView actionMenuView = ((Toolbar) obj).a;
                if (actionMenuView != null) {
                    OverflowMenuPresenter presenter = actionMenuView.t;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                DownloadCallback downloadCallback = (DownloadCallback) obj;
                // getAndSet(null) lets only the first run remove the posted task; a repeated run
                // finds null and does nothing.
                if (((ScheduledTask) downloadCallback.target).completerRef.getAndSet(null) != null) {
                    ((Handler) downloadCallback.handler).removeCallbacks((ScheduledTask) downloadCallback.target);
                    return;
                }
                return;
            case 5:
                drainAndRecover();
                return;
            case 6:
                ((TaskFuture) obj).cancel(true);
                return;
            case 7:
                ListResultFuture listFuture = (ListResultFuture) obj;
                // After this, h_2 case 2 sees null values and returns without storing results.
                listFuture.values = null;
                listFuture.futures = null;
                return;
            case 9:
                ((MotionLayout) obj).L.a();
                return;
            case 10:
                ListAutoScroller autoScroller = (ListAutoScroller) obj;
                if (autoScroller.running) {
                    // First frame after a start: the ramp begins now, and stopTime -1 means no
                    // stop has been requested.
                    if (autoScroller.needsStart) {
                        autoScroller.needsStart = false;
                        ScrollRamp ramp = autoScroller.ramp;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = currentAnimationTimeMillis;
                        ramp.stopTime = -1L;
                        ramp.lastTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    ScrollRamp scrollRamp = autoScroller.ramp;
                    // Keeps scrolling until rampDownDuration has passed after a stop, and only
                    // while shouldAnimate() holds.
                    if ((scrollRamp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollRamp.stopTime + scrollRamp.rampDownDuration) && autoScroller.shouldAnimate()) {
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is ACTION_CANCEL. It is sent once so the target ends its
                            // own touch handling before being scrolled.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            autoScroller.target.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // lastTime 0 means the ramp was never started, so no time delta exists.
                        if (scrollRamp.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollRamp.valueAt(currentAnimationTimeMillis2);
                        long elapsed = currentAnimationTimeMillis2 - scrollRamp.lastTime;
                        scrollRamp.lastTime = currentAnimationTimeMillis2;
                        // The factor -4v²+4v is 0 at v=0 and v=1 and peaks at 1 when v=0.5. For
                        // example, v=0.25 gives 0.75, so 16 ms at targetVelocity 2 scrolls 24
                        // pixels, truncated to int.
                        autoScroller.listView.scrollListBy((int) (elapsed * ((((-4.0f) * value) * value) + (4.0f * value)) * scrollRamp.targetVelocity));
                        // Reposts itself every animation frame until the check above fails.
                        autoScroller.target.postOnAnimation(this);
                        return;
                    }
                    autoScroller.running = false;
                    return;
                }
                return;
            case 11:
                ((DragHelper) obj).setDragState(0);
                return;
            case 12:
                ArgUtil.checkNotNull(obj);
                SystemClock.uptimeMillis();
                throw null;
            case 13:
                Object pending;
                // The pending value is swapped for k_3 under the lock and delivered outside it, so
                // j() runs without holding the lock.
                synchronized (((androidx.lifecycle.x_2) obj).a) {
                    pending = ((androidx.lifecycle.x_2) obj).f;
                    ((androidx.lifecycle.x_2) obj).f = androidx.lifecycle.x_2.k_3;
                }
                ((androidx.lifecycle.x_2) obj).j(pending);
                return;
            case 14:
                ViewPager viewPager = (ViewPager) obj;
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            case 15:
                androidx.viewpager2.adapter.d_2 adapter = (androidx.viewpager2.adapter.d_2) obj;
                adapter.k = false;
                adapter.l();
                return;
            case 16:
                PushThreadTask pushThreadTask = (PushThreadTask) obj;
                PromoPush promo = pushThreadTask.push;
                promo.getConfigInfo(promo.mHandler, pushThreadTask.push.mContext, pushThreadTask.push.mAppid, pushThreadTask.appId);
                pushThreadTask.push.uploadPushLog("userPushOpen");
                return;
            case 17:
                MqttConnectionManager.getInstance().disconnectAll();
                ((PushCloseTask) obj).push.uploadPushLog("userPushClose");
                return;
            case 18:
                ConnectActionListener connectActionListener = (ConnectActionListener) obj;
                try {
                    MqttConnectionManager.getInstance().reconnect(connectActionListener.config.getClientId(), connectActionListener);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 19:
                break;
            case 20:
                ((MqttServiceConnection) obj).service.callback = null;
                break;
            case 21:
                SettleTracker tracker = (SettleTracker) obj;
                tracker.posted = false;
                DragHelper dragHelper = ((BottomSheetBehavior) tracker.behavior).M;
                // posted is cleared first so the tracker can be posted again. If nothing is
                // settling and state L is 2, F() applies the target state; otherwise settling
                // continues.
                if (dragHelper == null || !dragHelper.isSettling()) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.F(tracker.targetState);
                        return;
                    }
                    return;
                }
                tracker.continueSettlingTo(tracker.targetState);
                return;
            case 22:
                View view = ((TextInputLayout) obj).c.g;
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 23:
                CertFileList certFileList = (CertFileList) ((DownloadCallback) obj).target;
                certFileList.reloadList();
                return;
            case 25:
                LogScrollView logScrollView = ((LogFragment) ((OwnerHolder) obj).owner).scrollView;
                if (logScrollView.autoScroll) {
                    // View.FOCUS_DOWN scrolls to the bottom; this happens only while
                    // autoScroll is on.
                    logScrollView.fullScroll(View.FOCUS_DOWN);
                    return;
                }
                return;
            case 26:
                LogFileObserver logFileObserver = (LogFileObserver) obj;
                LogFragment logFragment = logFileObserver.fragment;
                try {
                    // The old reader thread is stopped and joined before startReading(), so two
                    // readers never run at once. An interrupted join still goes on to start
                    // reading.
                    logFragment.running = false;
                    logFragment.readerThread.interrupt();
                    logFragment.readerThread.join();
                } catch (InterruptedException ignored) {
                }
                logFileObserver.fragment.startReading();
                return;
            case 27:
                // Sends message 0 about once a second until stopped; an interrupt only shortens
                // one sleep.
                while (!((LoginInfoActivity) obj).destroyed) {
                    try {
                        ((LoginInfoActivity) obj).backClickListener.sendEmptyMessage(0);
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                Runtime runtime = Runtime.getRuntime();
                try {
                    // The command is trimmed before it runs.
                    process = runtime.exec(((TerminalEmulatorActivity) obj).commandInput.getText().toString().trim());
                    ((TerminalEmulatorActivity) obj).outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String str = "";
                    while (!((TerminalEmulatorActivity) obj).destroyed) {
                        String readLine = ((TerminalEmulatorActivity) obj).outputReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // str holds all output so far, and every message 1 carries the whole text,
                        // not just the new line. Error output is read only after standard output
                        // ends, and stopped is checked between lines.
                        str = str + readLine + "\n";
                        ((TerminalEmulatorActivity) obj).readerTask.obtainMessage(1, str).sendToTarget();
                    }
                    ((TerminalEmulatorActivity) obj).inputReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    while (!((TerminalEmulatorActivity) obj).destroyed) {
                        String readLine2 = ((TerminalEmulatorActivity) obj).inputReader.readLine();
                        if (readLine2 == null) {
                            break;
                        }
                        str = str + readLine2 + "\n";
                        ((TerminalEmulatorActivity) obj).readerTask.obtainMessage(1, str).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (((TerminalEmulatorActivity) obj).outputReader != null) {
                            ((TerminalEmulatorActivity) obj).outputReader.close();
                        }
                        if (((TerminalEmulatorActivity) obj).inputReader != null) {
                            ((TerminalEmulatorActivity) obj).inputReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Readers are closed, the process destroyed and message 3 sent on every path,
                    // including after an IOException.
                    if (process != null) {
                        process.destroy();
                    }
                    ((TerminalEmulatorActivity) obj).readerTask.obtainMessage(3).sendToTarget();
                }
                return;
        }
    }
}
