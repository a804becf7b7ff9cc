// Stand-in for AndroidX ProcessLifecycleOwner (G_2 is its shrunk name): the lifecycle of the whole process.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Started while any activity is started, resumed while any is resumed; observers hear the
 * events through DefaultLifecycleObserver. It counts from the process start, where the startup
 * provider (androidx.startup.InitializationProvider) attaches it.
 */
public final class G_2 implements LifecycleOwner {
    /** The process's owner. */
    public static final G_2 i = new G_2();
    /** Its lifecycle (addObserver is a). */
    public Registry f = new Registry(this);
    private int started;
    private int resumed;
    private Application application;

    private G_2() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }

    /**
     * Starts counting the application's activities. Under Robolectric each test starts a new
     * application in the same class loader: a new application is a new process, with a new lifecycle.
     */
    public synchronized void attach(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == application) {
            return;
        }
        application = app;
        started = 0;
        resumed = 0;
        f = new Registry(this);
        f.move(Lifecycle.State.CREATED);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++started == 1) {
                    f.move(Lifecycle.State.STARTED);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (++resumed == 1) {
                    f.move(Lifecycle.State.RESUMED);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed > 0 && --resumed == 0) {
                    f.move(Lifecycle.State.STARTED);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    f.move(Lifecycle.State.CREATED);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Stand-in for AndroidX LifecycleRegistry: moves its observers through the states in order. */
    public static final class Registry extends Lifecycle {
        private final G_2 owner;
        private final ArrayList<LifecycleObserver> observers = new ArrayList<>();
        private final ArrayList<Lifecycle.State> observerStates = new ArrayList<>();
        private Lifecycle.State state = Lifecycle.State.INITIALIZED;

        Registry(G_2 owner) {
            this.owner = owner;
        }

        /** addObserver. */
        public void a(LifecycleObserver observer) {
            addObserver(observer);
        }

        @Override
        public synchronized void addObserver(LifecycleObserver observer) {
            if (observers.contains(observer)) {
                return;
            }
            observers.add(observer);
            observerStates.add(Lifecycle.State.INITIALIZED);
            sync();
        }

        @Override
        public synchronized void removeObserver(LifecycleObserver observer) {
            int index = observers.indexOf(observer);
            if (index >= 0) {
                observers.remove(index);
                observerStates.remove(index);
            }
        }

        @Override
        public synchronized Lifecycle.State getCurrentState() {
            return state;
        }

        synchronized void move(Lifecycle.State next) {
            state = next;
            sync();
        }

        private void sync() {
            for (int k = 0; k < observers.size(); k++) {
                LifecycleObserver observer = observers.get(k);
                Lifecycle.State at = observerStates.get(k);
                while (at.compareTo(state) < 0) {
                    at = Lifecycle.State.values()[at.ordinal() + 1];
                    observerStates.set(k, at);
                    dispatchUp(observer, at);
                }
                while (at.compareTo(state) > 0) {
                    dispatchDown(observer, at);
                    at = Lifecycle.State.values()[at.ordinal() - 1];
                    observerStates.set(k, at);
                }
            }
        }

        private void dispatchUp(LifecycleObserver observer, Lifecycle.State reached) {
            if (!(observer instanceof DefaultLifecycleObserver)) {
                return;
            }
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            switch (reached) {
                case CREATED:
                    o.onCreate(owner);
                    break;
                case STARTED:
                    o.onStart(owner);
                    break;
                case RESUMED:
                    o.onResume(owner);
                    break;
                default:
                    break;
            }
        }

        private void dispatchDown(LifecycleObserver observer, Lifecycle.State left) {
            if (!(observer instanceof DefaultLifecycleObserver)) {
                return;
            }
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            switch (left) {
                case RESUMED:
                    o.onPause(owner);
                    break;
                case STARTED:
                    o.onStop(owner);
                    break;
                case CREATED:
                    o.onDestroy(owner);
                    break;
                default:
                    break;
            }
        }
    }
}
