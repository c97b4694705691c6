package com.prirovio.ttsdk;

/**
 * Video effect of the engine: while enabled, each captured frame goes through the app's Processer.
 */
public interface IVideoProcesser {

    public boolean isEnable();

    public void setEnable(boolean enable);

    public void setProcessor(Processer processer);

    public interface Processer {
        /**
         * Returns true when the frame was processed.
         */
        public boolean process(int inputTexture, Object inputInfo, int width, int height, int outputTexture, Object outputInfo, long timestampNs);
    }
}
