package com.ss.avframework.capture.audio;

/**
 * Stand-in for the streaming engine's audio capturer (outside code that can't be had here); only
 * named.
 */
public class AudioCapturer {
}
