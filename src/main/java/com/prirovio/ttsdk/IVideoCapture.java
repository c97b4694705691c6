package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;

/**
 * Video capture of the engine. Values set on getParameter() (Constants.VideoCaptuerConstans keys)
 * take effect on the next start.
 */
public interface IVideoCapture {

    public void setListener(Listener l);

    public void startVideoCapture();

    public void stopVideoCapture();

    public Parameter getParameter();

    public interface Listener {

        public void onVideoCaptureStart();

        public void onVideoCaptureStop();

        public void onVideoCaptureError(int type, Exception ne);
    }
}
