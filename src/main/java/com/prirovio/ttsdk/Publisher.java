/*
 * Keeps publish settings as an editable Parameter over LiveCore's builder and passes start and
 * stop on to LiveCore. The superclass constructor copies the builder's settings into the Parameter
 * through fillParameter, and startPublish writes them back through setupParameter just before
 * LiveCore.startStream, so the app's edits must be made before that call. Video profile values are
 * translated between LiveCore ids and SDK constants on both paths. LiveEngine feeds in the
 * callbacks and pushReport, and each one goes to the listener that setListener last stored, or is
 * dropped when none is set.
 */
package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;
import com.ss.avframework.livestreamv2.LiveStreamReport;
import com.ss.avframework.livestreamv2.core.LiveCore;

/**
 * Adapts LiveCore publishing to IPublisher. Also relays the publisher callbacks and the periodic
 * stream report that LiveEngine routes here to the app's listener.
 */
class Publisher extends ParameterHelper implements IPublisher, IPublisher.Listener {
    /**
     * Used only after construction; it is still null while the superclass constructor runs
     * fillParameter.
     */
    private LiveCore mLiveCore;
    /**
     * Each relay method reads this once into a local, so the null check and the call see the same
     * listener even if setListener runs in between.
     */
    private IPublisher.Listener mListener;

    public Publisher(LiveCore liveCore) {
        // fillParameter runs inside this super call, before mLiveCore is assigned, so it can work
        // only from the builder it is given.
        super(liveCore.getBuilder());
        mLiveCore = liveCore;
    }

    @Override
    public void setListener(IPublisher.Listener l) {
        mListener = l;
    }

    @Override
    public void startPublish(String url) {
        // Writes the stored parameters into the builder first, so values set on the Parameter take
        // effect on the next start.
        setupParameter(mParameter);
        mLiveCore.startStream(url);
    }

    @Override
    public void stopPublish() {
        mLiveCore.stopStream();
    }

    /**
     * Called by LiveEngine once a second with LiveCore's stream report.
     */
    public void pushReport(LiveStreamReport report) {
        // A fresh Parameter for each report, so a report that a listener holds on to is not
        // overwritten by later ones.
        Parameter parameter = new Parameter();
        parameter.setInt(Constants.LiveReportConstants.VIDEO_ENCODE_FPS, report.videoEncodeFps);
        parameter.setInt(Constants.LiveReportConstants.VIDEO_TRANS_FPS, report.videoTransFps);
        // The transport bitrate is stored under the VIDEO_TRANS_BITRATE key; only these three
        // report fields reach the app.
        parameter.setInt(Constants.LiveReportConstants.VIDEO_TRANS_BITRATE, report.transportBitrate);
        onPublisherReport(parameter);
    }

    @Override
    protected void fillParameter(LiveCore.Builder builder) {
        // With no builder the Parameter stays empty.
        if (builder == null) {
            return;
        }
        // Each key is read here from the builder getter that setupParameter later writes with the
        // matching setter, so a new setting needs an entry on both sides or the app's edits to it
        // never reach the builder.
        mParameter.setInt(Constants.PublisherConstans.KEY_USE_HARDWARE_ENCODER, builder.getUseHardwareEncoder());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_ENCODE_WIDTH, builder.getVideoWidth());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_ENCODE_HEIGHT, builder.getVideoHeight());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_FPS, builder.getVideoFps());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_MIN_BITRATE, builder.getVideoMinBitrate());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_INIT_BITRATE, builder.getVideoBitrate());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_MAX_BITRATE, builder.getVideoMaxBitrate());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_GOP_PER_SECOND, builder.getVideoGopSec());
        // Stored as the SDK constant, so the app reads and writes SDK values: a builder profile of
        // 2 becomes VIDEO_PROFILE_HIGH.
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_PROFILE, convertSdkVideoProfile(builder.getVideoProfile()));
        mParameter.setInt(Constants.PublisherConstans.KEY_AUDIO_PROFILE, builder.getAudioProfile());
        mParameter.setInt(Constants.PublisherConstans.KEY_AUDIO_BITRATE, builder.getAudioBitrate());
        mParameter.setInt(Constants.PublisherConstans.KEY_AUDIO_SAMPLE_HZ, builder.getAudioSampleHZ());
        mParameter.setInt(Constants.PublisherConstans.KEY_AUDIO_CHANNEL, builder.getAudioChannel());
        mParameter.setInt(Constants.PublisherConstans.KEY_VIDEO_CODEC_TYPE, builder.getVideoCodecType());
        mParameter.setInt(Constants.PublisherConstans.KEY_AUDIO_CODEC_TYPE, builder.getAudioCodecType());
        mParameter.setInt(Constants.PublisherConstans.KEY_TRANSPORT_PROTOCOL, builder.getTransportProtocol());
        mParameter.setInt(Constants.PublisherConstans.KEY_BITRATE_CTR_STRATEGY, builder.getBitrateControlStrategy());
        mParameter.setInt(Constants.PublisherConstans.KEY_BGM_STRATEGY, builder.getBgmStrategy());
    }

    @Override
    protected void setupParameter(Parameter parameter) {
        // A missing key keeps the builder's current value.
        mBuilder.setUseHardwareEncoder(parameter.getInt(Constants.PublisherConstans.KEY_USE_HARDWARE_ENCODER, mBuilder.getUseHardwareEncoder()));
        mBuilder.setVideoWidth(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_ENCODE_WIDTH, mBuilder.getVideoWidth()));
        mBuilder.setVideoHeight(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_ENCODE_HEIGHT, mBuilder.getVideoHeight()));
        mBuilder.setVideoFps(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_FPS, mBuilder.getVideoFps()));
        mBuilder.setVideoMinBitrate(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_MIN_BITRATE, mBuilder.getVideoMinBitrate()));
        mBuilder.setVideoBitrate(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_INIT_BITRATE, mBuilder.getVideoBitrate()));
        mBuilder.setVideoMaxBitrate(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_MAX_BITRATE, mBuilder.getVideoMaxBitrate()));
        mBuilder.setVideoGopSec(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_GOP_PER_SECOND, mBuilder.getVideoGopSec()));
        // The fallback converts the builder's id to the SDK value and the outer call converts it
        // back, so a missing key restores the same id (builder 5 -> VIDEO_PROFILE_MAIN -> 5),
        // while a set VIDEO_PROFILE_HIGH is written as 2.
        mBuilder.setVideoProfile(convertLiveCoreVideoProfile(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_PROFILE, convertSdkVideoProfile(mBuilder.getVideoProfile()))));
        mBuilder.setAudioProfile(parameter.getInt(Constants.PublisherConstans.KEY_AUDIO_PROFILE, mBuilder.getAudioProfile()));
        mBuilder.setAudioBitrate(parameter.getInt(Constants.PublisherConstans.KEY_AUDIO_BITRATE, mBuilder.getAudioBitrate()));
        mBuilder.setAudioSampleHZ(parameter.getInt(Constants.PublisherConstans.KEY_AUDIO_SAMPLE_HZ, mBuilder.getAudioSampleHZ()));
        mBuilder.setAudioChannel(parameter.getInt(Constants.PublisherConstans.KEY_AUDIO_CHANNEL, mBuilder.getAudioChannel()));
        mBuilder.setVideoCodecType(parameter.getInt(Constants.PublisherConstans.KEY_VIDEO_CODEC_TYPE, mBuilder.getVideoCodecType()));
        mBuilder.setAudioCodecType(parameter.getInt(Constants.PublisherConstans.KEY_AUDIO_CODEC_TYPE, mBuilder.getAudioCodecType()));
        mBuilder.setTransportProtocol(parameter.getInt(Constants.PublisherConstans.KEY_TRANSPORT_PROTOCOL, mBuilder.getTransportProtocol()));
        mBuilder.setBitrateControlStrategy(parameter.getInt(Constants.PublisherConstans.KEY_BITRATE_CTR_STRATEGY, mBuilder.getBitrateControlStrategy()));
        mBuilder.setBgmStrategy(parameter.getInt(Constants.PublisherConstans.KEY_BGM_STRATEGY, mBuilder.getBgmStrategy()));
    }

    // Maps the SDK video profile to the LiveCore id: the reverse of LiveEngine.parsePublishFormatChange
    private int convertLiveCoreVideoProfile(int profile) {
        switch (profile) {
            case Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_HIGH:
                return 2;
            case Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_MAIN:
                return 5;
            // Any other value passes through unchanged, so LiveCore ids other than 2 and 5 survive
            // the round trip as they are.
            default:
                return profile;
        }
    }

    // Maps the LiveCore video profile id to the SDK value, as LiveEngine.parsePublishFormatChange does
    private int convertSdkVideoProfile(int profile) {
        switch (profile) {
            case 2:
                return Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_HIGH;
            case 5:
                return Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_MAIN;
            default:
                return profile;
        }
    }

    @Override
    public void onPublisherStarted() {
        IPublisher.Listener listener = mListener;
        if (listener != null) {
            listener.onPublisherStarted();
        }
    }

    @Override
    public void onPublisherStop() {
        IPublisher.Listener listener = mListener;
        if (listener != null) {
            listener.onPublisherStop();
        }
    }

    @Override
    public void onPublisherInfo(int what, int arg1, int arg2, String arg3) {
        IPublisher.Listener listener = mListener;
        if (listener != null) {
            listener.onPublisherInfo(what, arg1, arg2, arg3);
        }
    }

    @Override
    public void onPublisherError(int type, Exception ne) {
        IPublisher.Listener listener = mListener;
        if (listener != null) {
            listener.onPublisherError(type, ne);
        }
    }

    @Override
    public void onPublisherReport(Parameter report) {
        // pushReport ends here too, so reports reach the same listener as the other publisher
        // callbacks.
        IPublisher.Listener listener = mListener;
        if (listener != null) {
            listener.onPublisherReport(report);
        }
    }
}
