// Stand-in for the YouTube Android Player API (not served here): why a player failed to initialize.
// Initialization always succeeds here, so these are never reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    DEVELOPER_KEY_INVALID,
    INTERNAL_ERROR
}
