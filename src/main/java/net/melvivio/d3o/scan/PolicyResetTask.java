/*
 * Resets a PolicySP in the background; holding only a weak reference, it skips the reset if the
 * policy was collected before the task ran.
 */
package net.melvivio.d3o.scan;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.sharedpreferences.PolicySP;

public class PolicyResetTask extends UsableAsyncTask<Void, Void, Void> {
    public WeakReference<PolicySP> policyRef;

    public PolicyResetTask(PolicySP policy) {
        policyRef = new WeakReference<>(policy);
    }

    @Override
    public Void doInBackground(Void... voids) {
        PolicySP policy = policyRef.get();
        if (policy != null) {
            PolicySP.resetPolicy(policy);
        }
        return null;
    }
}
