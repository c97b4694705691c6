/*
 * Passes recording start and stop straight through to the LiveCore recorder manager given at
 * construction, and keeps no state of its own.
 */
package com.prirovio.ttsdk;

import com.ss.avframework.livestreamv2.core.LiveCore;

/**
 * Adapts LiveCore's recorder manager to IRecorder.
 */
class Recorder implements IRecorder {
    private LiveCore.RecorderManager mRecorderMgr;

    public Recorder(LiveCore.RecorderManager recorderMgr) {
        mRecorderMgr = recorderMgr;
    }

    @Override
    public void startRecord(String path) {
        mRecorderMgr.startRecord(path);
    }

    @Override
    public void stopRecord() {
        mRecorderMgr.stopRecord();
    }
}
