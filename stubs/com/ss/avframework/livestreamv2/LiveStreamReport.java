package com.ss.avframework.livestreamv2;

/**
 * Stand-in for the streaming engine's stream report (outside code that can't be had here), filled
 * by LiveCore.getLiveStreamInfo.
 */
public class LiveStreamReport {
    public int videoEncodeFps;
    public int videoTransFps;
    public int transportBitrate;
}
