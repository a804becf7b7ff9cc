package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import async.TaskFuture;
import futures.FutureUtil;
import futures.ListResultFuture;
import holder.CallbackHolder;
import com.elnerel.etrust.ui.MainActivity;
import permission.PermissionResultCallback;
import util.DeviceUtil;

/**
 * Runnable whose behaviour is chosen by type; target, payload and index are read differently in
 * each case.
 */
public final class h_2 implements Runnable {
    public final Object payload;
    public int type;
    public final Object target;
    public final int index;

    /**
     * Always builds a type 5 dispatch with no throwable; the list is copied by the List
     * constructor.
     */
    public h_2(int i, ArrayList<androidx.emoji2.text.k_2> arrayList) {
        this(arrayList, i, null);
    }

    @Override
    public final void run() {
        int i = type;
        int arg = index;
        Object obj = payload;
        Object owner = target;
        switch (i) {
            case 0:
                i_2 registry = (i_2) owner;
                androidx.fragment.app.t_2 result = (androidx.fragment.app.t_2) obj;
                Object resultValue = result.a;
                // Case 0: index is the request code. With no key mapped to it, the result is
                // dropped.
                String str = registry.a.get(arg);
                if (str != null) {
                    androidx.activity.result.d_2 callbackEntry = registry.e.get(str);
                    if (callbackEntry != null) {
                        androidx.activity.result.b_2 callback = callbackEntry.a;
                        if (callback != null) {
                            // A live callback receives the value only if the key is still in
                            // registry.d, and removing it means it is delivered at most once.
                            // Otherwise the result is consumed without delivery.
                            if (registry.d.remove(str)) {
                                callback.a(resultValue);
                                return;
                            }
                            return;
                        }
                    }
                    // With no live callback, the value is parked in registry.f under the key.
                    registry.g.remove(str);
                    registry.f.put(str, resultValue);
                    return;
                }
                return;
            case 1:
                ((i_2) owner).a(arg, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) obj));
                return;
            case 2:
                ListResultFuture listFuture = (ListResultFuture) owner;
                TaskFuture future = (TaskFuture) obj;
                AtomicInteger atomicInteger = listFuture.remaining;
                ArrayList arrayList = listFuture.values;
                boolean isDone = listFuture.isDone();
                boolean allMustSucceed = listFuture.allMustSucceed;
                // Case 2: the aggregate already being finished, or its values being cleared, is
                // only acceptable when allMustSucceed is set.
                if (isDone || arrayList == null) {
                    DeviceUtil.checkState("Future was done before all dependencies completed", allMustSucceed);
                    return;
                }
                // The remaining count drops once on every path, also when an error escapes.
                try {
                    DeviceUtil.checkState("Tried to set value from future which is not done", future.isDone());
                    // Each input owns the slot at index, so inputs can finish in any order.
                    arrayList.set(arg, FutureUtil.getDone(future));
                } catch (CancellationException ignored) {
                    // A failed or cancelled input ends the aggregate only when allMustSucceed is
                    // set; otherwise its slot keeps its earlier value.
                    if (allMustSucceed) {
                        listFuture.cancel(false);
                    }
                } catch (ExecutionException e) {
                    if (allMustSucceed) {
                        listFuture.completer.setException(e.getCause());
                    }
                } catch (RuntimeException e) {
                    if (allMustSucceed) {
                        listFuture.completer.setException(e);
                    }
                } catch (Error e) {
                    // An Error always fails the aggregate, whatever allMustSucceed says.
                    listFuture.completer.setException(e);
                } finally {
                    int decrementAndGet = atomicInteger.decrementAndGet();
                    DeviceUtil.checkState("Less than 0 remaining futures", decrementAndGet >= 0);
                    // The last input to finish completes the aggregate. With 3 inputs the count
                    // goes 3, 2, 1, 0, and the one reaching 0 sets a copy of the values.
                    if (decrementAndGet == 0) {
                        ArrayList remainingValues = listFuture.values;
                        if (remainingValues != null) {
                            listFuture.completer.set(new ArrayList(remainingValues));
                        } else {
                            DeviceUtil.checkState(null, listFuture.isDone());
                        }
                    }
                }
                return;
            case 3:
                String[] permissions = (String[]) obj;
                // Case 3: grant results come from the current permission state, not from a prompt,
                // and index is passed on as the request code.
                int[] grantResults = new int[permissions.length];
                Activity activity = (Activity) owner;
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                int length = permissions.length;
                for (int idx = 0; idx < length; idx++) {
                    grantResults[idx] = packageManager.checkPermission(permissions[idx], packageName);
                }
                ((PermissionResultCallback) activity).onRequestPermissionsResult(arg, permissions, grantResults);
                return;
            case 4:
                MainActivity mainActivity = (MainActivity) ((CallbackHolder) obj).receiver;
                if (mainActivity != null) {
                    mainActivity.handleResult(arg);
                    return;
                }
                return;
            case 5:
                List list = (List) obj;
                int size = list.size();
                // Case 5: index 1 calls b() on every callback, and any other value calls a().
                if (arg != 1) {
                    for (int idx = 0; idx < size; idx++) {
                        ((androidx.emoji2.text.k_2) list.get(idx)).a();
                    }
                    return;
                }
                for (int idx = 0; idx < size; idx++) {
                    ((androidx.emoji2.text.k_2) list.get(idx)).b();
                }
                return;
            default:
                ((BottomSheetBehavior) owner).H((View) obj, arg, false);
                return;
        }
    }

    public h_2(androidx.emoji2.text.k_2 callback, int i) {
        this(singleCallback(callback), i, null);
    }

    /**
     * Rejects a null callback before wrapping it in a one-element list.
     */
    private static List<androidx.emoji2.text.k_2> singleCallback(androidx.emoji2.text.k_2 callback) {
        DeviceUtil.checkNotNull(callback, "initCallback cannot be null");
        return Arrays.asList(callback);
    }

    public h_2(Object obj, int i, Object obj2, int i2) {
        this.type = i2;
        this.target = obj;
        this.index = i;
        this.payload = obj2;
    }

    /**
     * Same as the previous constructor except for the order of the index and payload parameters.
     */
    public h_2(Object obj, Object obj2, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.payload = obj2;
        this.index = i;
    }

    /**
     * Type is always 5. Copying the list keeps later changes to the caller's list out of the
     * dispatch. The throwable is stored but case 5 never reads it.
     */
    public h_2(List list, int i, Throwable throwable) {
        this.type = 5;
        DeviceUtil.checkNotNull(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.index = i;
        this.target = throwable;
    }
}
