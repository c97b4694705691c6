package com.prirovio.common.applog;

/**
 * Observer that IAppLogEngine.addDataObserver takes.
 */
public interface IApplogObserver {
}
