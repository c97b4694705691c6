package com.prirovio.ttsdk;

import com.prirovio.common.Parameter;
import com.ss.avframework.livestreamv2.core.LiveCore;

/**
 * Base of the wrappers. mParameter is filled from the LiveCore builder when the wrapper is made;
 * the app edits it through getParameter(), and the wrapper writes it back into the builder with
 * setupParameter at its next start.
 */
abstract class ParameterHelper {
    protected LiveCore.Builder mBuilder;
    protected Parameter mParameter = new Parameter();

    ParameterHelper(LiveCore.Builder builder) {
        mBuilder = builder;
        fillParameter(builder);
    }

    public Parameter getParameter() {
        return mParameter;
    }

    protected abstract void fillParameter(LiveCore.Builder builder);

    protected abstract void setupParameter(Parameter parameter);
}
