/*
 * Decides whether work that requires storage that is not low must wait, based on the
 * storage-not-low tracker from the shared Trackers instance. hasConstraint selects those specs,
 * and isConstrained casts the tracked value to Boolean.
 */
package app.work.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class StorageNotLowController extends ConstraintController {

    public StorageNotLowController(@NonNull Context context,
                                    @NonNull TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    boolean isConstrained(Object value) {
        return isConstrainedBy((Boolean) value);
    }

    boolean isConstrainedBy(Boolean value) {
        // Work is held back only while the value is false; a null value would throw on unboxing.
        return !value;
    }
}
