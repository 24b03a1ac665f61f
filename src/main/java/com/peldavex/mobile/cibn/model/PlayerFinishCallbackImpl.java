package com.peldavex.mobile.cibn.model;

/**
 * What a player view tells the screen that hosts it when playback ends or the user leaves. A host
 * answers either the player's events or the three it sees (exit, back, play another video): by
 * default onFinish goes to onExit, onPlayComplete to onBack and onRelatedVideoClick to
 * onPlayOffset, and those do nothing.
 */
public interface PlayerFinishCallbackImpl {
    /** The shrunk player was backed out of. */
    default void onFinish() {
        onExit();
    }

    /** The last episode finished playing. */
    default void onPlayComplete() {
        onBack();
    }

    /** The back button of the player was pressed. */
    default void onBack() {
    }

    /** A related video was picked on the end panel. */
    default void onRelatedVideoClick(int vid) {
        onPlayOffset(vid);
    }

    /** The host should close. */
    default void onExit() {
    }

    /** Playback should go on at another episode offset. */
    default void onPlayOffset(int offsetPosition) {
    }
}
