/*
 * Adapts LiveCore audio capture to IAudioCapture and translates between capture settings held in a
 * Parameter and the LiveCore builder. fillParameter copies builder values into the Parameter, and
 * setupParameter writes Parameter values back into the builder. startAudioCapture applies the
 * Parameter right before capture starts. LiveEngine receives LiveCore events and calls the
 * Listener methods here, which relay them to the listener the app set.
 */
package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;
import com.ss.avframework.livestreamv2.core.LiveCore;

class AudioCapturer extends ParameterHelper implements IAudioCapture, IAudioCapture.Listener {
    private LiveCore mLiveCore;
    private IAudioCapture.Listener mListener;

    public AudioCapturer(LiveCore liveCore) {
        super(liveCore.getBuilder());
        mLiveCore = liveCore;
    }

    @Override
    public void setListener(IAudioCapture.Listener l) {
        mListener = l;
    }

    @Override
    public void startAudioCapture() {
        // The current Parameter is applied to the builder first, so settings changed since
        // construction are in place before LiveCore starts capturing.
        setupParameter(mParameter);
        mLiveCore.startAudioCapture();
    }

    @Override
    public void stopAudioCapture() {
        mLiveCore.stopAudioCapture();
    }

    @Override
    public void setMute(boolean mute) {
        mLiveCore.setAudioMute(mute);
    }

    @Override
    public boolean isMute() {
        return mLiveCore.audioMute();
    }

    @Override
    protected void fillParameter(LiveCore.Builder builder) {
        if (builder == null) {
            return;
        }
        mParameter.setInt(Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_CHANNEL,
                builder.getAudioCaptureChannel());
        mParameter.setInt(Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_SAMPLE,
                builder.getAudioCaptureSampleHZ());

        // LiveCore device 1 is stored as AUDIO_CAPTURE_AUDIORECORD (3) and device 2 as
        // AUDIO_CAPTURE_OPENSL (2). Any other id is stored as AUDIO_CAPTURE_NONE (0).
        if (builder.getAudioCaptureDevice() == 1) {
            mParameter.setInt(Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_DEVICE, Constants.AudioCaptureConstans.AudioCaptureDevice.AUDIO_CAPTURE_AUDIORECORD);
        } else if (builder.getAudioCaptureDevice() == 2) {
            mParameter.setInt(Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_DEVICE, Constants.AudioCaptureConstans.AudioCaptureDevice.AUDIO_CAPTURE_OPENSL);
        } else {
            mParameter.setInt(Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_DEVICE, Constants.AudioCaptureConstans.AudioCaptureDevice.AUDIO_CAPTURE_NONE);
        }

    }

    @Override
    protected void setupParameter(Parameter parameter) {
        // A missing device key defaults to AUDIO_CAPTURE_AUDIORECORD. Missing sample-rate and
        // channel keys keep the builder's current values.
        int captureType = parameter.getInt(Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_DEVICE, Constants.AudioCaptureConstans.AudioCaptureDevice.AUDIO_CAPTURE_AUDIORECORD);
        mBuilder.setAudioCaptureDevice(convertLiveCoreAudioDevice(captureType));
        mBuilder.setAudioCaptureSampleHZ(
                parameter.getInt(
                        Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_SAMPLE,
                        mBuilder.getAudioCaptureSampleHZ()
                )
        );
        mBuilder.setAudioCaptureChannel(
                parameter.getInt(
                        Constants.AudioCaptureConstans.KEY_AUDIO_CAPTURE_CHANNEL,
                        mBuilder.getAudioCaptureChannel()
                )
        );
    }

    // Maps the SDK capture device to the LiveCore device id
    private int convertLiveCoreAudioDevice(int type) {
        // Only OPENSL (2) maps to LiveCore 2, while NONE (0), AAUDIO (1) and AUDIORECORD (3) all
        // map to 1. So a builder holding device 7 is read as NONE by fillParameter and written
        // back as 1 here.
        switch (type) {
            case Constants.AudioCaptureConstans.AudioCaptureDevice.AUDIO_CAPTURE_OPENSL: {
                return 2;
            }
            default:
                return 1;
        }
    }

    @Override
    public void onAudioCaptureInfo(int what, long arg1, String arg2) {
        // The listener is read once into a local, so a concurrent setListener(null) cannot clear
        // it between the null check and the call. The other callbacks below do the same.
        IAudioCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onAudioCaptureInfo(what, arg1, arg2);
        }
    }

    @Override
    public void onAudioCaptureStart() {
        IAudioCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onAudioCaptureStart();
        }
    }

    @Override
    public void onAudioCaptureStop() {
        IAudioCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onAudioCaptureStop();
        }
    }

    @Override
    public void onAudioCaptureError(int type, Exception ne) {
        IAudioCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onAudioCaptureError(type, ne);
        }
    }


}
