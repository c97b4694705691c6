package com.prirovio.ttsdk;

/**
 * Base of the engines that LiveEngineBuilder.create() returns.
 */
abstract class BaseLiveEngine implements ILiveEngine {
}
