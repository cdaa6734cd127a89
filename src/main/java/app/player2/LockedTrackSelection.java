/*
 * Selection of labeled tracks with a locked flag; lock sets it, and nothing here clears it.
 */
package app.player2;

public class LockedTrackSelection extends BaseTrackSelection<LabeledTrack> {
    boolean locked = false;

    protected LockedTrackSelection(int type, int groupIndex, LabeledTrack... tracks) {
        super(type, groupIndex, tracks);
    }

    public void lock() {
        locked = true;
    }
}
