/*
 * Decides whether work that needs a connected network must wait, based on the network state
 * tracker from the shared Trackers instance, the same tracker used by the other network
 * controllers. hasConstraint matches only NetworkType.CONNECTED, and isConstrained casts the
 * tracked value to NetworkState.
 */
package app.work.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.impl.constraints.NetworkState;

public class NetworkConnectedController extends ConstraintController {

    public NetworkConnectedController(@NonNull Context context,
                                      @NonNull TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean isConstrained(Object value) {
        return isConstrainedBy((NetworkState) value);
    }

    boolean isConstrainedBy(NetworkState state) {
        // From API 26 a connection must also be validated. For example, a network that is
        // connected but not validated on API 28 returns true and holds work back, while the same
        // state on API 25 returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.isConnected() && state.isValidated());
        } else {
            return !state.isConnected();
        }
    }
}
