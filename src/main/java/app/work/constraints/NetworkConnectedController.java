package app.work.constraints;

import trackers.MediaUpdateBus;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;

import model.WorkSpec;

import taskexecutor.TaskExecutor;

import network.NetworkState;

/**
 * Handles only work whose required network type is exactly CONNECTED; the other network types go
 * to the sibling controllers.
 */
public class NetworkConnectedController extends ConstraintController {

    public NetworkConnectedController(@NonNull Context context,
                                      @NonNull TaskExecutor taskExecutor) {
        super(MediaUpdateBus.getInstance(context, taskExecutor).getNetworkStateTracker());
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
        // From API 26 the connection must also be validated; earlier levels only need it
        // connected.
        if (Build.VERSION.SDK_INT >= 26) {
            return !(state.isConnected() && state.isValidated());
        } else {
            return !state.isConnected();
        }
    }
}
