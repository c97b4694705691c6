/*
 * Exposes one live engine's publisher, recorder, effect processor and capture components, plus its
 * pause, resume and release lifecycle.
 */
package com.prirovio.ttsdk;

public interface ILiveEngine {

    public IPublisher getPublisher();

    public IRecorder getRecord();

    public IVideoProcesser getVideoEffect();

    public IVideoCapture getVideoCapture();

    public IAudioCapture getAudioCapture();

    public void release();

    public void pause();

    public void resume();

}
