package com.ss.avframework.effect;

import com.ss.avframework.buffer.VideoFrame;

/**
 * Stand-in for the streaming engine's effect processor type (outside code that can't be had here):
 * LiveCore hands each captured frame to process and calls release when it is released.
 */
public interface IVideoEffectProcessor {

    int process(int inputTexture, int width, int height, int outputTexture, int orientation, VideoFrame.stRoiInfo info, long timestampNs, boolean b1);

    void release();

    interface EffectMsgListener {
    }

    interface FaceDetectListener {
    }

    interface MicrophoneDetectListener {
    }
}
