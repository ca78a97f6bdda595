// Stand-in for the YouTube Android Player API (not served here): a view, hosted by a
// YouTubeBaseActivity, whose initialize hands out a player (posted on the main thread, never
// restored). There is no YouTube app to play here: loadVideo keeps the video id and nothing plays,
// so no playback or state events are ever sent.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Any non-null key succeeds here, whereas the YouTube library can report
        // DEVELOPER_KEY_INVALID or SERVICE_MISSING to onInitializationFailure.
        if (developerKey == null) {
            throw new IllegalArgumentException("developerKey must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        // The host is checked only on initialize, whereas the YouTube library refuses a context
        // that is not a YouTubeBaseActivity as soon as the view is constructed.
        YouTubeBaseActivity activity = hostActivity();
        if (activity == null) {
            throw new IllegalStateException("YouTubePlayerView must be hosted by a YouTubeBaseActivity");
        }
        activity.addPlayerView(this);
        if (player != null) {
            player.released = true;
        }
        final Player newPlayer = new Player();
        player = newPlayer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!newPlayer.released) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, newPlayer, false);
                }
            }
        });
    }

    /**
     * For the host to observe the player: the video id last passed to loadVideo, or null when
     * none has been loaded.
     */
    public String getLoadedVideoId() {
        return player == null ? null : player.videoId;
    }

    void release() {
        if (player != null) {
            player.released = true;
            player.playbackEventListener = null;
            player.stateChangeListener = null;
        }
    }

    private YouTubeBaseActivity hostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof YouTubeBaseActivity) {
                return (YouTubeBaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static final class Player implements YouTubePlayer {

        private String videoId;
        private boolean released;
        private PlaybackEventListener playbackEventListener;
        private PlayerStateChangeListener stateChangeListener;

        /** Nothing is playing, so there is nothing to pause once the player is checked. */
        @Override
        public void pause() {
            checkNotReleased();
        }

        @Override
        public void loadVideo(String videoId) {
            checkNotReleased();
            if (videoId == null) {
                throw new IllegalArgumentException("videoId must not be null");
            }
            this.videoId = videoId;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            checkNotReleased();
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            checkNotReleased();
            stateChangeListener = listener;
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }
    }
}
