/*
 * Holds a license path and creates a LiveEngine from itself; setLicensePath returns the builder
 * for chaining.
 */
package com.prirovio.ttsdk;

public class LiveEngineBuilder {
    private String licensePath;

    public LiveEngineBuilder setLicensePath(String effectLicensePath) {
        licensePath = effectLicensePath;
        return this;
    }

    public String getLicensePath() {
        return licensePath;
    }

    public ILiveEngine create() {
        return new LiveEngine(this);
    }
}
