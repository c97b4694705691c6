package com.ss.avframework.buffer;

/**
 * Stand-in for the streaming engine's video frame (outside code that can't be had here); only its
 * region-of-interest type is named.
 */
public class VideoFrame {
    public static class stRoiInfo {
    }
}
