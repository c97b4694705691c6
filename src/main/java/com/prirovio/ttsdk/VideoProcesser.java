/*
 * Serves as LiveCore's video effect processor and, through IVideoProcesser, lets the app plug in
 * its own Processer. Every effect, beauty, composer, gesture and listener method accepts its
 * arguments and does nothing, returning 0 or null where a result is expected. Only process does
 * real work: when enabled and given a Processer, it hands the textures to that Processer and turns
 * its boolean result into 0 or -1.
 */
package com.prirovio.ttsdk;

import android.content.res.AssetManager;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.effect.IVideoEffectProcessor;

class VideoProcesser implements IVideoEffectProcessor, IVideoProcesser {

    /**
     * Starts false, so process returns -1 until setEnable(true) is called, even if a Processer is
     * set.
     */
    private boolean mEnable = false;
    private Processer mProcesser;


    public int setAssetManager(AssetManager assetManager) {
        return 0;
    }

    public int setResourceFinder(Object o) {
        return 0;
    }

    public void configEffect(int i, int i1, String s, String s1, boolean b, boolean b1) {

    }

    public int setBeautify(String s, float v, float v1) {
        return 0;
    }

    public int setBeautify(String s, float v, float v1, float v2) {
        return 0;
    }

    public int setReshape(String s, float v, float v1) {
        return 0;
    }

    public void setAlgorithmAB(boolean b) {

    }

    public int setFaceAttribute(boolean b) {
        return 0;
    }

    public int setEffect(String s) {
        return 0;
    }

    public int setEffect(String s, boolean b) {
        return 0;
    }

    public int setCustomEffect(String s, String s1) {
        return 0;
    }

    public int setFilter(String s, float v) {
        return 0;
    }

    public int setFilter(String s, String s1, float v) {
        return 0;
    }

    public int composerSetMode(int i, int i1) {
        return 0;
    }

    public int composerSetNodes(String[] strings, int i) {
        return 0;
    }

    public int composerUpdateNode(String s, String s1, float v) {
        return 0;
    }

    public int composerReloadNodes(String[] strings, int i) {
        return 0;
    }

    public int composerAppendNodes(String[] strings) {
        return 0;
    }

    public int composerRemoveNodes(String[] strings) {
        return 0;
    }

    public int enableMockFace(boolean b) {
        return 0;
    }

    public void processTouchEvent(float v, float v1) {

    }

    public void processPanEvent(float v, float v1, float v2, float v3, float v4) {

    }

    public void processLongPressEvent(float v, float v1) {

    }

    public void processDoubleClickEvent(float v, float v1) {

    }

    public void processTouchDownEvent(float v, float v1, int i) {

    }

    public void processTouchUpEvent(float v, float v1, int i) {

    }

    public void processScaleEvent(float v, float v1) {

    }

    public void processRotationEvent(float v, float v1) {

    }

    public int pauseEffect() {
        return 0;
    }

    public int resumeEffect() {
        return 0;
    }

    public int startEffectAudio() {
        return 0;
    }

    public int stopEffectAudio() {
        return 0;
    }

    public com.ss.avframework.capture.audio.AudioCapturer getEffectAudioSource() {
        return null;
    }

    public int sendEffectMsg(int i, int i1, int i2, String s) {
        return 0;
    }

    /**
     * The listener is not stored, so no effect messages are delivered. The face and microphone
     * listeners below are dropped the same way.
     */
    public void setEffectMsgListener(EffectMsgListener effectMsgListener) {

    }

    public void setFaceDetectListener(FaceDetectListener faceDetectListener) {

    }

    public void setMicrophoneDetectListener(MicrophoneDetectListener microphoneDetectListener) {

    }

    public int process(int inputTexture, int width, int height, int outputTexture, int orientation, VideoFrame.stRoiInfo info, long timestampNs, boolean b1) {
        boolean ret = false;
        // The field is copied once so that release() on another thread cannot null it between the
        // check and the call.
        Processer processer = mProcesser;
        if (mEnable && processer != null) {
            // Two of the Processer's arguments are passed as null, and orientation, the ROI info
            // and the final flag are dropped. For example, when enabled with a Processer that
            // returns true, the result is 0. If the Processer returns false, or processing is
            // disabled, the result is -1.
            ret = processer.process(inputTexture, null, width, height, outputTexture, null, timestampNs);
        }
        return ret ? 0 : -1;
    }

    public int process(int inputTexture, int width, int height, int rotation, int orientation, long timestampNs, boolean b) {
        // The fourth argument, rotation, fills the eight-argument overload's outputTexture slot,
        // and the ROI info is null.
        return process(inputTexture, width, height, rotation, orientation, null, timestampNs, b);
    }

    public void release() {
        // Only the Processer is dropped and mEnable is kept, so a later setProcessor resumes
        // processing without re-enabling.
        mProcesser = null;
    }

    public String getEffectVersion() {
        return "1.0";
    }

    public String name() {
        return "TTSDKLiveVideoProcessor";
    }

    public boolean valid() {
        return true;
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }



    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void setProcessor(Processer processer) {
        this.mProcesser = processer;
    }
}
