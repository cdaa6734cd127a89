/*
 * Combines seven constraint controllers, covering battery, storage and network conditions, into
 * one eligibility check for work spec ids. It relays their change reports to one
 * WorkConstraintsCallback. When a controller reports ids as met, each id is rechecked against all
 * seven controllers, and only ids that none of them constrains are passed on. Not-met reports are
 * forwarded unchanged. Controllers get their specs and this tracker as listener only through
 * replaceWorkSpecs. All public methods run under one lock object.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.List;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkMeteredController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;

import model.WorkSpec;
import executor.TaskExecutor;

/**
 * A class that tracks WorkSpec constraints.
 */
public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    private static final String TAG = Logger.f("WorkConstraintsTracker");

    private final WorkConstraintsCallback callback;
    private final ConstraintController<?>[] constraintControllers;

    private final Object lock;

    public WorkConstraintsTracker(Context context,
                                  TaskExecutor taskExecutor,
                                  WorkConstraintsCallback callback) {
        // Controllers are given the application context, which lives as long as the app, rather
        // than the caller's context.
        context = context.getApplicationContext();
        this.callback = callback;
        // Array order sets the order of checks in isEligible, so the first constraining controller
        // in this list is the one logged.
        this.constraintControllers = new ConstraintController<?>[]{
                new BatteryNotLowController(context, taskExecutor),
                new BatteryChargingController(context, taskExecutor),
                new StorageNotLowController(context, taskExecutor),
                new NetworkNotRoamingController(context, taskExecutor),
                new NetworkUnmeteredController(context, taskExecutor),
                new NetworkMeteredController(context, taskExecutor),
                new NetworkConnectedController(context, taskExecutor)
        };
        this.lock = new Object();
    }

    @Override
    public void onConstraintsMet(List<String> workSpecIds) {
        synchronized (lock) {
            // Example: if ids a and b are reported and the storage controller constrains b, only
            // [a] reaches the callback. An empty list is still delivered when no id qualifies.
            List<String> unconstrainedWorkSpecIds = new ArrayList<String>();
            for (String workSpecId : workSpecIds) {
                if (isEligible(workSpecId)) {
                    Logger.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }

            // A null callback is allowed; reports are then dropped after the eligibility check.
            if (callback != null) {
                callback.onAllConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintsNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                callback.onConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Determines if an instance of {@link WorkSpec} is constrained.
     *
     * @param workSpecId The id of a {@link WorkSpec}
     * @return {@code true} when all the constraints for this {@link WorkSpec} are met
     */
    public boolean isEligible(String workSpecId) {
        // Java monitors are reentrant, so calling this from onConstraintsMet, which already holds
        // the lock, does not block.
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.c().a(TAG, String.format("Work %s constrained by %s", workSpecId,
                            controller.getClass().getSimpleName()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the set of {@link WorkSpec}s currently tracked by this
     * {@link WorkConstraintsTracker}.
     *
     * @param workSpecs The replacement set of {@link WorkSpec}s
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            // Detach the callback while the work specs are replaced.
            for (ConstraintController<?> controller : constraintControllers) {
                controller.setCallback(null);
            }

            for (ConstraintController<?> controller : constraintControllers) {
                controller.replaceWorkSpecs(workSpecs);
            }

            // The listener is restored only after every controller has received the new specs.
            for (ConstraintController<?> controller : constraintControllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets all {@link ConstraintController}s.
     */
    public void resetControllers() {
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                // This runs under the same lock as the callbacks and replaceWorkSpecs, so it
                // cannot interleave with those methods of this tracker.
                controller.reset();
            }
        }
    }
}
