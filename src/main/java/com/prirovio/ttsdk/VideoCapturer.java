/*
 * Holds the capture device, size and frame rate as an editable Parameter over LiveCore's builder,
 * and passes capture start and stop on to LiveCore. The values are copied from the builder when
 * the object is built and copied back just before LiveCore.startVideoCapture, so an edit made
 * later applies only on the following start. Capture callbacks go to the listener that was last
 * set, and are dropped while it is null.
 */
package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;
import com.ss.avframework.livestreamv2.core.LiveCore;

/**
 * Adapts LiveCore video capture to IVideoCapture. Also relays the capture callbacks that
 * LiveEngine routes here to the app's listener.
 */
class VideoCapturer extends ParameterHelper implements IVideoCapture, IVideoCapture.Listener {
    private LiveCore mLiveCore;
    private IVideoCapture.Listener mListener;

    public VideoCapturer(LiveCore liveCore) {
        // fillParameter runs inside this call, before mLiveCore is set, so it reads only the given
        // builder.
        super(liveCore.getBuilder());
        mLiveCore = liveCore;
    }

    @Override
    public void setListener(IVideoCapture.Listener l) {
        mListener = l;
    }

    @Override
    public void startVideoCapture() {
        // Writes the stored parameters into the builder first, so values set on the Parameter take
        // effect on the next start.
        setupParameter(mParameter);
        mLiveCore.startVideoCapture();
    }

    @Override
    public void stopVideoCapture() {
        mLiveCore.stopVideoCapture();
    }

    @Override
    protected void fillParameter(LiveCore.Builder builder) {
        // Without a builder the Parameter stays empty.
        if (builder == null) {
            return;
        }
        // Uses the same four keys and getters as setupParameter; a new setting needs an entry on
        // both sides, or edits to it never reach the builder.
        mParameter.setInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_DEVICE, builder.getVideoCaptureDevice());
        mParameter.setInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_WIDTH, builder.getVideoCaptureWidth());
        mParameter.setInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_HEIGHT, builder.getVideoCaptureHeight());
        mParameter.setInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_FPS, builder.getVideoCaptureFps());
    }

    @Override
    protected void setupParameter(Parameter parameter) {
        // A missing key keeps the builder's current value.
        mBuilder.setVideoCaptureDevice(parameter.getInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_DEVICE, mBuilder.getVideoCaptureDevice()));
        mBuilder.setVideoCaptureWidth(parameter.getInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_WIDTH, mBuilder.getVideoCaptureWidth()));
        mBuilder.setVideoCaptureHeight(parameter.getInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_HEIGHT, mBuilder.getVideoCaptureHeight()));
        mBuilder.setVideoCaptureFps(parameter.getInt(Constants.VideoCaptuerConstans.KEY_VIDEO_CAPTURE_FPS, mBuilder.getVideoCaptureFps()));
    }

    @Override
    public void onVideoCaptureStart() {
        // Read once into a local, so a concurrent setListener can't null it between the check and
        // the call.
        IVideoCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onVideoCaptureStart();
        }
    }

    @Override
    public void onVideoCaptureStop() {
        IVideoCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onVideoCaptureStop();
        }
    }

    @Override
    public void onVideoCaptureError(int type, Exception ne) {
        IVideoCapture.Listener listener = mListener;
        if (listener != null) {
            listener.onVideoCaptureError(type, ne);
        }
    }
}
