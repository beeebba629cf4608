package app.work.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.impl.constraints.NetworkState;

/**
 * Tracks {@link WorkSpec}'s that have a {@link NetworkType#UNMETERED} constraint.
 *
 */

public class NetworkUnmeteredController extends ConstraintController {

    public NetworkUnmeteredController(@NonNull Context context,
                                      @NonNull TaskExecutor taskExecutor) {
        // Shares the network state tracker with the other network controllers.
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        // On API 30 and above, specs asking for TEMPORARILY_UNMETERED are matched here too; below
        // API 30 only UNMETERED matches.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    boolean isConstrained(Object value) {
        return isConstrainedBy((NetworkState) value);
    }

    boolean isConstrainedBy(NetworkState state) {
        // No API check is made: work waits unless the network is connected and not metered. For
        // example, connected and metered gives false || true, which is true.
        return !state.isConnected() || state.isMetered();
    }
}
