package com.elnerel.etrust.sdk;

import android.app.Application;

import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyType;
import com.elnerel.etrust.sdk.sandbox.sandbox.file.FileIsolationSandBox;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide sandbox manager. init starts each sandbox once; a policy handed to addPolicy
 * is stored in PolicyManger and, once the sandbox runs, its sandbox applies it (update). The white
 * directories are kept out of file isolation.
 */
public class SandboxHolder {
    public Application mContext;
    public final Set<String> whiteDirList = Collections.synchronizedSet(new LinkedHashSet<String>());
    public volatile boolean sandboxEnabled;
    public volatile boolean controllerUsesSandbox;

    public static class InstanceHolder {
        public static final SandboxHolder INSTANCE = new SandboxHolder();
    }

    public synchronized void init(Application application) {
        if (sandboxEnabled) {
            return;
        }
        mContext = application;
        sandboxEnabled = true;
        application.registerActivityLifecycleCallbacks(TopActivityTracker.Holder.INSTANCE);
        for (int type = PolicyType.POLICY_WATER_MARK; type <= PolicyType.POLICY_ISOLATION_NETWORK; type++) {
            Lifecycle sandbox = sandboxOf(type);
            if (sandbox != null) {
                sandbox.init();
            }
        }
    }

    public void addWhiteDir(String path) {
        whiteDirList.add(path);
        if (sandboxEnabled) {
            FileIsolationSandBox.getInstance().addWhiteDir(path);
        }
    }

    public void addPolicy(Policy policy) {
        PolicyManger.getInstance().updatePolicy(policy);
        if (policy != null && sandboxEnabled) {
            Lifecycle sandbox = sandboxOf(policy.getType());
            if (sandbox != null) {
                sandbox.update();
            }
        }
    }

    /**
     * The sandbox acting on a policy type: SandboxFactory's codes are the policy types.
     */
    private Lifecycle sandboxOf(int type) {
        return SandboxFactory.getSandbox(type);
    }
}
