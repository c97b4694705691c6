/*
 * Groups the string keys and integer codes used in Parameter objects and in publisher callbacks.
 * The nested classes serve only as namespaces for these constants.
 */
package com.prirovio.ttsdk;

/**
 * The nested classes are inner, non-static classes, but they may still declare static final fields
 * because these are compile-time constants.
 */
public class Constants {

    /**
     * String keys for reported statistics: encoder frame rate, transmit frame rate and transmit
     * bitrate.
     */
    public class LiveReportConstants {
        public static final String VIDEO_ENCODE_FPS = "report_video_encoder_fps";
        public static final String VIDEO_TRANS_FPS = "report_video_trans_fps";
        public static final String VIDEO_TRANS_BITRATE = "report_video_trans_bitrate";
    }

    /**
     * Keys for video capture settings. Device values come from VideoCaptureDevice below.
     */
    public class VideoCaptuerConstans {
        public static final String KEY_VIDEO_CAPTURE_DEVICE = "tt_video_cap_device";
        public static final String KEY_VIDEO_CAPTURE_WIDTH = "tt_video_cap_width";
        public static final String KEY_VIDEO_CAPTURE_HEIGHT = "tt_video_cap_height";
        public static final String KEY_VIDEO_CAPTURE_FPS = "tt_video_cap_fps";

        public class VideoCaptureDevice {
            public static final int VIDEO_CAPTURE_NONE = 0;
            public static final int VIDEO_CAPTURE_CAMERA_FRONT = 1;
            public static final int VIDEO_CAPTURE_CAMERA_BACK = 2;
            public static final int VIDEO_CAPTURE_SCREEN = 3;
        }
    }

    /**
     * AudioCapturer reads and writes these keys. Their device codes differ from LiveCore's own
     * ids, and AudioCapturer converts between them; for example, AUDIO_CAPTURE_AUDIORECORD (3)
     * corresponds to LiveCore device 1.
     */
    public class AudioCaptureConstans {
        public static final String KEY_AUDIO_CAPTURE_DEVICE = "tt_audio_cap_device";
        public static final String KEY_AUDIO_CAPTURE_CHANNEL = "tt_audio_cap_channel";
        public static final String KEY_AUDIO_CAPTURE_SAMPLE = "tt_audio_cap_sample";

        /**
         * AAUDIO (1) has no separate LiveCore id in AudioCapturer's conversion, so it is written
         * to the builder as device 1, the same as AUDIORECORD.
         */
        public class AudioCaptureDevice {
            public static final int AUDIO_CAPTURE_NONE = 0;
            public static final int AUDIO_CAPTURE_AAUDIO = 1;
            public static final int AUDIO_CAPTURE_OPENSL = 2;
            public static final int AUDIO_CAPTURE_AUDIORECORD = 3;
        }
    }

    /**
     * Keys for publisher encoding and transport settings.
     */
    public class PublisherConstans {

        public static final String KEY_USE_HARDWARE_ENCODER = "tt_live_use_hw_encoder";

        public static final String KEY_VIDEO_ENCODE_WIDTH = "tt_live_video_encode_width";
        public static final String KEY_VIDEO_ENCODE_HEIGHT = "tt_live_video_encode_height";
        public static final String KEY_VIDEO_FPS = "tt_live_video_fps";
        public static final String KEY_VIDEO_MIN_BITRATE = "tt_live_video_min_bps";
        public static final String KEY_VIDEO_INIT_BITRATE = "tt_live_video_init_bps";
        public static final String KEY_VIDEO_MAX_BITRATE = "tt_live_video_max_bps";
        public static final String KEY_VIDEO_GOP_PER_SECOND = "tt_live_video_gop";
        public static final String KEY_VIDEO_PROFILE = "tt_live_video_profile";

        public static final String KEY_AUDIO_PROFILE = "tt_live_audio_profile";
        public static final String KEY_AUDIO_BITRATE = "tt_live_audio_bitrate";
        public static final String KEY_AUDIO_SAMPLE_HZ = "tt_live_audio_sample";
        public static final String KEY_AUDIO_CHANNEL = "tt_live_audio_channel";

        public static final String KEY_VIDEO_CODEC_TYPE = "tt_live_video_codec_type";
        public static final String KEY_AUDIO_CODEC_TYPE = "tt_live_audio_codec_type";
        public static final String KEY_TRANSPORT_PROTOCOL = "tt_transport_protocol";
        public static final String KEY_BITRATE_CTR_STRATEGY = "tt_bitrate_ctr_strategy";
        public static final String KEY_BGM_STRATEGY = "bgm_strategy";

        /**
         * LiveEngine reports these values through onPublisherInfo with code 4. For example,
         * LiveCore profile 2 is sent as VIDEO_PROFILE_HIGH (3), and profile 5 as
         * VIDEO_PROFILE_MAIN (2).
         */
        public class VideoProfile {
            public static final int VIDEO_PROFILE_BASELINE = 1;
            public static final int VIDEO_PROFILE_MAIN = 2;
            public static final int VIDEO_PROFILE_HIGH = 3;
            public static final int VIDEO_PROFILE_H265_MAIN = 4;
            public static final int VIDEO_PROFILE_H265_MAIN10 = 5;
        }

        /**
         * Numbered from 0, unlike VideoProfile, which starts at 1.
         */
        public class AudioProfile {
            public static final int AUDIO_PROFILE_MAIN = 0;
            public static final int AUDIO_PROFILE_LOW = 1;
            public static final int AUDIO_PROFILE_LTP = 2;
            public static final int AUDIO_PROFILE_HE = 3;
            public static final int AUDIO_PROFILE_HEV2 = 4;
        }

        public class AudioBitrate {
            /**
             * Values are in bits per second, so 64000 is 64 kbps.
             */
            public static final int AUDIO_64kbps = 64000;
            public static final int AUDIO_128kbps = 128000;
        }

        public class AudioSampleHz {
            public static final int AUDIO_48K = 48000;
            /**
             * The value is 44100, not 44000.
             */
            public static final int AUDIO_44K = 44100;
            public static final int AUDIO_16K = 16000;
            public static final int AUDIO_8K = 8000;
        }

        public class AudioChannel {
            public static final int AUDIO_MONO = 1;
            public static final int AUDIO_STEREO = 2;
        }

        /**
         * Video and audio codes overlap: VIDEO_AVC and AUDIO_AAC are both 1, so a value's meaning
         * depends on which codec key holds it.
         */
        public class CodecType {
            public static final int VIDEO_AVC = 1;
            public static final int VIDEO_HEVC = 2;
            public static final int AUDIO_AAC = 1;
        }

        public class TransportProtocol {
            public static final int TRANSPORT_RTMP = 1;
            public static final int TRANSPORT_KCP = 2;
            public static final int TRANSPORT_QUIC = 3;
        }

        public class BitrateControlStrategy {
            public static final int BITRATE_CONTROL_DEFAULE = 1;
            public static final int BITRATE_CONTROL_SENSITIVE = 2;
            public static final int BITRATE_CONTROL_MORE_SENSITIVE = 3;

        }

        public class BGMStrategy {
            public static final int BGM_KEEP_LAST_FRAME = 1;
            public static final int BGM_CUSTOM_PICTURE = 2;
            public static final int BGM_NONE = 3;
        }

    }


}
