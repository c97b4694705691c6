package com.prirovio.ttsdk;

/**
 * Records the stream to a file.
 */
public interface IRecorder {

    public void startRecord(String path);

    public void stopRecord();
}
