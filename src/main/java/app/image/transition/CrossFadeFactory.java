/*
 * Picks a drawable transition for each image load. Loads served from the memory cache get the
 * shared no-op transition from NoTransition. Every other data source gets one cross-fade built
 * from the configured duration and cross-fade flag. The nested Builder supplies those two
 * settings, with a default duration of 300 and the flag off.
 */
package app.image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class CrossFadeFactory implements TransitionFactory<Drawable> {

    private final int duration;
    private final boolean crossFadeEnabled;
    private CrossFadeTransition cachedTransition;

    protected CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // A memory-cache hit shows the image at once, with no animation.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.noTransition();
        }
        return getCrossFadeTransition();
    }

    private Transition<Drawable> getCrossFadeTransition() {
        // The cross-fade is created on the first non-cache load and then reused, since its
        // duration and flag are final.
        if(cachedTransition == null) {
            cachedTransition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return cachedTransition;
    }

    public static class Builder {
        private final int duration;
        private boolean crossFadeEnabled;

        public Builder() {
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.crossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, crossFadeEnabled);
        }
    }
}
