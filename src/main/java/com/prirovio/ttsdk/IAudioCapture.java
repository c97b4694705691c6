package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;

/**
 * Audio capture of the engine. Values set on getParameter() (Constants.AudioCaptureConstans keys)
 * take effect on the next start.
 */
public interface IAudioCapture {

    public void setListener(Listener l);

    public void startAudioCapture();

    public void stopAudioCapture();

    public void setMute(boolean mute);

    public boolean isMute();

    public Parameter getParameter();

    public interface Listener {

        public void onAudioCaptureInfo(int what, long arg1, String arg2);

        public void onAudioCaptureStart();

        public void onAudioCaptureStop();

        public void onAudioCaptureError(int type, Exception ne);
    }
}
