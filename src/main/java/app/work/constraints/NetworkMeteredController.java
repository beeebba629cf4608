package app.work.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.impl.constraints.NetworkState;

/**
 * Tracks {@link WorkSpec}'s that have a {@link NetworkType#METERED} constraint.
 *
 */
public class NetworkMeteredController extends ConstraintController {

    /**
     * Log tag for the debug message printed on older APIs.
     */
    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(@NonNull Context context,
                                    @NonNull TaskExecutor taskExecutor) {
        // Shares the network state tracker with the other network controllers.
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isConstrained(Object value) {
        return isConstrainedBy((NetworkState) value);
    }

    boolean isConstrainedBy(NetworkState state) {
        // Before API 26 only connectivity is checked, and the debug line is logged on every call
        // made there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(TAG,
                    "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.isConnected();
        }
        // Work runs only on a connected, metered network. For example, a connected unmetered
        // network on API 30 gives !(true && false), which is true, so work is held back.
        return !(state.isConnected() && state.isMetered());
    }
}
