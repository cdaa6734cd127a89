package errors;

import androidx.media3.common.PlaybackException;

import app.player2.PlayerWrapper;
import player.PlayerErrorHandler;

/**
 * The handler a player starts with: it passes each error to the app-wide hook
 * (PlayerErrorHandler); with no hook set it takes none, so the player logs it.
 */
public class DefaultPlaybackErrorHandler implements PlaybackErrorHandler {
    @Override
    public boolean handleError(PlayerWrapper player, PlaybackException error) {
        return PlayerErrorHandler.handle(error);
    }
}
