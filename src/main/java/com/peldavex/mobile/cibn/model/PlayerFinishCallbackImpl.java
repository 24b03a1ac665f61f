package com.peldavex.mobile.cibn.model;

/**
 * What a player view tells the screen that hosts it when playback ends or the user leaves. Each
 * event does nothing unless the host overrides it.
 */
public interface PlayerFinishCallbackImpl {
    /** The shrunk player was backed out of. */
    default void onFinish() {
    }

    /** The last episode finished playing. */
    default void onPlayComplete() {
    }

    /** The back button of the player was pressed. */
    default void onBack() {
    }

    /** A related video was picked on the end panel. */
    default void onRelatedVideoClick(int vid) {
    }

    /** The host should close. */
    default void onExit() {
    }

    /** Playback should go on at another episode offset. */
    default void onPlayOffset(int offsetPosition) {
    }
}
