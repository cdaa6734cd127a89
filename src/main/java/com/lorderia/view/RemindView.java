/*
 * Gesture overlay for a player that shows arcs for screen brightness and music volume and a box
 * with current and total time. It turns drags that the caller feeds to handleTouchEvent into
 * changes. ACTION_DOWN records the start point and which half was touched, and early move samples
 * fix the drag angle. After that, horizontal drags move a 0–1000 seek preview, and vertical drags
 * change brightness on the left half or volume on the right. The seek reaches the PlaybackControl
 * only on release, and all gesture state persists in fields between events.
 */
package com.lorderia.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorderia.PlaybackControl;
import com.lorderia.AppResources;
import com.lorderia.log.DebugLog;
import com.lorderia.helper.ProgressAnimator;
import com.lorderia.helper.TimeFormatter;

public class RemindView extends RelativeLayout {

    private static final String TAG = RemindView.class.getSimpleName();

    private TextView currentTimeText;

    private TextView endTimeText;

    private LinearLayout timeBox;

    private ArcProgress voiceProgress;

    private ArcProgress lightProgress;

    private View contentView;

    /**
     * These are read once at construction. maxVolume is the music stream's maximum and converts
     * between the 0–100 arc and stream steps.
     */
    protected AudioManager audioManager;

    protected int maxVolume;

    protected int currentVolume;

    /**
     * The angle is measured from the down point. Brightness and volume deltas and the seek
     * direction compare against the previous sample.
     */
    private float downX = 0, downY = 0, lastX = 0, lastY = 0;

    /**
     * Counts move events in the current drag. Up and cancel reset it to 0, and it decides when the
     * angle locks and which samples apply a change.
     */
    private int moveSamples = 0;

    private boolean leftSide = true;

    /**
     * Absolute drag angle in degrees, 0 to 180, measured from the down point and frozen after the
     * 14th move sample.
     */
    private double angle = 0;

    private boolean gestureEnabled = true;

    /**
     * Consecutive moves in one horizontal direction. Reversing resets the other counter, and 30 or
     * more in a row doubles the seek step.
     */
    private int forwardSteps = 0, rewindSteps = 0;

    private boolean seeking;

    /**
     * Preview position on a 0–1000 scale of the duration, seeded from currentPosition on
     * ACTION_DOWN.
     */
    private int seekPosition;

    public RemindView(Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(createView(), params);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The arc works in percent. For example, a stream maximum of 15 and a current volume of 7
        // give 7 * 100 / 15 = 46.
        getArcProgressVoice().setMax(100);
        getArcProgressVoice().setProgress(currentVolume * 100 / maxVolume);
    }

    public RemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(createView(), params);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        getArcProgressVoice().setMax(100);
        getArcProgressVoice().setProgress(currentVolume * 100 / maxVolume);
    }

    /**
     * Delegates to the context-only constructor, then overrides gestureEnabled; the attribute
     * constructors leave it true.
     */
    public RemindView(Context context, boolean gestureEnabled) {
        this(context);
        this.gestureEnabled = gestureEnabled;
    }

    public RemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }


    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(AppResources.Layout.voice_light_forward_exo_view,null);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View contentView){
        lightProgress = (ArcProgress) contentView.findViewById(AppResources.Id.light_exo);
        voiceProgress = (ArcProgress) contentView.findViewById(AppResources.Id.voice_exo);
        this.currentTimeText = (TextView) contentView.findViewById(AppResources.Id.textView_exo_currentTime);
        this.endTimeText = (TextView) contentView.findViewById(AppResources.Id.textView_exo_endTime);
        this.timeBox = (LinearLayout) contentView.findViewById(AppResources.Id.LinearLayout_exo_timeBox);
    }

    /**
     * Adds a signed step to the brightness arc and ignores any step that would leave the range 0
     * to max. The new value is written to the window as a fraction, so 60 becomes screenBrightness
     * 0.6. getContext() must be an Activity, because it is cast to one to reach the window.
     */
    public void setProgressLight(int up_down_YCoordinate){
        int maxLight = getArcProgressLight().getMax();
        int lightProgress = getArcProgressLight().getProgress();
        if ((lightProgress + up_down_YCoordinate <= maxLight) && (lightProgress + up_down_YCoordinate >= 0)) {
            getArcProgressLight().setProgress(lightProgress + up_down_YCoordinate);
            int progressAfter = getArcProgressLight().getProgress();
            WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
            layoutParams.screenBrightness = progressAfter / (float)100;
            ((Activity)getContext()).getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Adds a signed step to the volume arc, ignoring steps that leave the range 0 to max. The
     * stream is set only when the arc has moved at least one stream step away from it. For
     * example, with max 100 and 15 stream steps, ratio is 6 and stream volume 7 maps to 46. An arc
     * value of 50 differs by 4 and changes nothing, while 55 differs by 9 and sets the volume to
     * 55 * 15 / 100 = 8.
     */
    public void setProgressVoice(int up_down_YCoordinate){
        int maxVoice = getArcProgressVoice().getMax();
        int voiceProgress = getArcProgressVoice().getProgress();
        if ((voiceProgress + up_down_YCoordinate <= maxVoice) && (voiceProgress + up_down_YCoordinate >= 0)) {
            getArcProgressVoice().setProgress(voiceProgress + up_down_YCoordinate);
            int progressAfter = getArcProgressVoice().getProgress();
            int ratio = maxVoice / maxVolume;
            if (Math.abs((maxVoice * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume) - progressAfter) < ratio) {
                return;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progressAfter * maxVolume / maxVoice,0);
        }
    }

    /**
     * Moves the preview by direction, clamped to 0–1000, and converts it to time. With a duration
     * of 200000 and position 250, newPosition is 250 * 200000 / 1000 = 50000. In preview mode it
     * updates both time texts and the seek bar. With seek true it instead seeks the control to the
     * seek bar's progress, which the preview steps have set.
     */
    private void applySeek(int direction, Boolean seek, SeekBar seekBar, PlaybackControl control) {

        long duration = control.getDuration();

        if (seekPosition + direction > 1000) {
            seekPosition = 1000;
        } else if (seekPosition + direction < 0) {
            seekPosition = 0;
        } else {
            seekPosition = seekPosition + direction;
        }

        long newPosition = (seekPosition * duration) / 1000;
        if (seek) {
            control.seekTo((int) (seekBar.getProgress() * duration / 1000));
        } else {
            if (seekPosition >= 0 && seekPosition <= 1000){
                getTextViewCurrentTime().setText(TimeFormatter.format((int) newPosition));
                getTextViewEndTime().setText(TimeFormatter.format((int)duration));
                seekBar.setProgress(seekPosition);
            }
        }
    }

    public ArcProgress getArcProgressVoice(){

        return voiceProgress;
    }

    public ArcProgress getArcProgressLight(){

        return lightProgress;
    }

    public TextView getTextViewCurrentTime() {
        return currentTimeText;
    }

    public TextView getTextViewEndTime() {
        return endTimeText;
    }

    public LinearLayout getLinearLayoutTimeBox(){
        return timeBox;
    }

    /**
     * Returns false once ten or more move samples have accumulated. Up and cancel reset the count
     * before that check, so they return true.
     */
    public boolean handleTouchEvent(MotionEvent event, int currentPosition, SeekBar seekBar, PlaybackControl control) {

        boolean retVal = true;

        DebugLog.print(TAG, "onTouchEvent() " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = event.getX();
                lastY = event.getY();
                seekPosition = currentPosition;
                // Integer halving of the measured width picks the side, which later chooses
                // brightness (left) or volume (right).
                if (downX < getMeasuredWidth() / 2) {
                    leftSide = true;
                } else {
                    leftSide = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureEnabled) {
                    moveSamples++;
                    // For example, dx 100 and dy 20 give about 11 degrees (horizontal), and dx
                    // -100 and dy 20 give about 169 (also horizontal). dx 10 and dy -80 give about
                    // 83, which counts as vertical.
                    if (moveSamples < 15) {
                        angle = Math.atan2(event.getY() - downY, event.getX() - downX);
                        angle = angle * 180 / Math.PI;
                        angle = Math.abs(angle);
                    } else {
                        // From the 15th sample on, the angle taken from the earlier samples
                        // decides the gesture for the rest of the drag.
                        if ((angle < 45) || (angle > 135)) {
                            ProgressAnimator.show(getLinearLayoutTimeBox());
                            seeking = true;
                            // Direction comes from the previous sample, so each move event shifts
                            // the preview by 3 per-mille of the duration, or by 6 after 30 moves
                            // in the same direction.
                            if (event.getX() > lastX) {
                                rewindSteps = 0;
                                forwardSteps++;
                                if (forwardSteps < 30) {
                                    applySeek(3, false, seekBar, control);
                                } else {
                                    applySeek(6, false, seekBar, control);
                                }
                            } else {
                                forwardSteps = 0;
                                rewindSteps++;
                                if (rewindSteps < 30) {
                                    applySeek(-3, false, seekBar, control);
                                } else {
                                    applySeek(-6, false, seekBar, control);
                                }
                            }
                        } else {
                            if (leftSide) {
                                ProgressAnimator.show(getArcProgressLight());
                                // Only samples 16, 19, 22 and so on apply a change. The step is
                                // the vertical pixel distance since the previous sample, positive
                                // when moving up.
                                if (moveSamples % 3 == 1) {
                                    if (event.getY() < lastY) {
                                        setProgressLight((int) Math.abs((event.getY() - lastY)));
                                    } else {
                                        setProgressLight(-(int)(event.getY() - lastY));
                                    }
                                }
                            } else {
                                if (moveSamples % 3 == 1) {
                                    ProgressAnimator.show(getArcProgressVoice());
                                    if(event.getY() < lastY){
                                        setProgressVoice((int)(Math.abs(event.getY() - lastY)));
                                    } else {
                                        setProgressVoice(-(int)(event.getY() - lastY));
                                    }
                                }
                            }
                        }
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishing a drag needs more than 15 samples. Seek mode commits with a zero step,
                // so the position does not move further before the seek.
                if (moveSamples > 15 && gestureEnabled) {
                    forwardSteps = 0;
                    rewindSteps = 0;
                    if ((angle < 45) || (angle > 135)) {
                        seeking = false;
                        ProgressAnimator.hide(getLinearLayoutTimeBox());
                        applySeek(0, true, seekBar, control);
                    } else {
                        if (leftSide) {
                            ProgressAnimator.hide(getArcProgressLight());
                        } else {
                            ProgressAnimator.hide(getArcProgressVoice());
                        }
                    }
                }
                moveSamples = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Drops the gesture without seeking and hides whatever it showed.
                if (moveSamples >= 15) {
                    forwardSteps = 0;
                    rewindSteps = 0;
                    if ((angle < 45) || (angle > 135)) {
                        seeking = false;
                        ProgressAnimator.hide(getLinearLayoutTimeBox());
                    } else if (leftSide) {
                        ProgressAnimator.hide(getArcProgressLight());
                    } else {
                        ProgressAnimator.hide(getArcProgressVoice());
                    }
                }
                moveSamples = 0;
                break;
        }
        if(moveSamples >= 10) {
            retVal = false;
        }
        return retVal;
    }

    public int getSampler(){

        return moveSamples;
    }

}
