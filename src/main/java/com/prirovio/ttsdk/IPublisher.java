package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;

/**
 * Streams to a URL. Values set on getParameter() (Constants.PublisherConstans keys) take effect on
 * the next start.
 */
public interface IPublisher {

    public void setListener(Listener l);

    public void startPublish(String url);

    public void stopPublish();

    public Parameter getParameter();

    public interface Listener {

        public void onPublisherStarted();

        public void onPublisherStop();

        public void onPublisherInfo(int what, int arg1, int arg2, String arg3);

        public void onPublisherError(int type, Exception ne);

        /**
         * Once a second, with the Constants.LiveReportConstants keys.
         */
        public void onPublisherReport(Parameter report);
    }
}
