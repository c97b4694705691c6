package com.ss.avframework.livestreamv2;

/**
 * Stand-in for the streaming engine's listener types (outside code that can't be had here).
 */
public interface ILiveStream {

    interface ILiveStreamInfoListener {
        void onInfo(int type, int arg1, int arg2);
    }

    interface ILiveStreamErrorListener {
        void onError(int type, int errorCode, Exception ex);
    }
}
