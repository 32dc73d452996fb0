package app.challenge.actions;

import logging.Logger;

/**
 * Reports errors the app recovers from (a failed start-up check, sync or tracker step), so they
 * are seen without stopping the app. No crash-reporting service is part of the app: a report goes
 * to the error log.
 */
public class ErrorReporter {

    public void report(Throwable error) {
        Logger.logError(error);
    }
}
