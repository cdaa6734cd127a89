package app.image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A transition that performs a cross fade between the currently set drawable on the {@link
 * Transition.ViewAdapter} and a new {@link Drawable}.
 */
public class CrossFadeTransition implements Transition<Drawable> {

    private final int durationMillis;
    private final boolean crossFadeEnabled;

    public CrossFadeTransition(int durationMillis, boolean crossFadeEnabled) {
        this.durationMillis = durationMillis;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, Transition.ViewAdapter adapter) {
        // The adapter may show nothing; a transparent layer gives TransitionDrawable the two
        // layers it fades between.
        final Drawable previous = adapter.getDrawable();
        // We might get a null result.
        final Drawable better = previous != null ? previous : new ColorDrawable(Color.TRANSPARENT);

        TransitionDrawable result = new TransitionDrawable(new Drawable[] { better, current });
        // When false, the old layer stays opaque while the new one fades in over it.
        result.setCrossFadeEnabled(crossFadeEnabled);
        result.startTransition(durationMillis);

        adapter.setDrawable(result);
        // True means this transition set the drawable on the adapter.
        return true;
    }
}
