/*
 * Listens to the player's position updates and packs each update, plus the player's
 * idle-or-unknown-duration flag, into a TriggerFactor. It offers that factor to every registered
 * CompositeTrigger in the order they were added. An exception from one trigger is logged, and the
 * loop continues with the next. The copy-on-write list lets triggers be added or removed during
 * dispatch or from other threads without disturbing an iteration already in progress.
 */
package app.trigger;

import android.util.Log;

import app.player2.Logger;
import app.player2.PlayerWrapper;

import factor.TriggerFactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TriggerManager {
    private static final String TAG = "h";


    protected List<CompositeTrigger> triggers = new CopyOnWriteArrayList<>();
    protected PlayerWrapper eventSource;
    public TriggerManager(PlayerWrapper eventSource) {
        this.eventSource = eventSource;
        // Registration happens once, in the constructor; this class has no call that detaches the
        // listener.
        eventSource.addPositionListener(new PlayerWrapper.PositionListener() {

            @Override
            public void onPositionChanged(long position, long buffered, long playerDuration, long playerBufferedDuration, long contentPosition, long contentDuration) {
                TriggerFactor factor = new TriggerFactor(
                        position,
                        buffered,
                        playerDuration,
                        playerBufferedDuration,
                        contentPosition,
                        contentDuration,
                        eventSource.isIdleOrUnknownDuration()
                        );
                for (CompositeTrigger trigger : triggers) {
                    try {
                        if (trigger.tryFire(factor)) {
                            Log.d(TAG, "trigger fired");
                        }
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }
            }
        });
    }

    public boolean addTrigger(CompositeTrigger trigger) {
        return triggers.add(trigger);
    }

    public void clearTriggers() {
        triggers.clear();
    }

    public void notifyWindow() {
        for (CompositeTrigger trigger : triggers) {
            trigger.notifyWindow();
        }
    }

    public boolean removeTrigger(CompositeTrigger trigger) {
        return triggers.remove(trigger);
    }
}
