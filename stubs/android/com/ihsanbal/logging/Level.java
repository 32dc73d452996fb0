// Stand-in for com.ihsanbal.logging.Level of the LoggingInterceptor library (not served):
// how much of each call the interceptor logs.
package com.ihsanbal.logging;

public enum Level {
    NONE,
    BASIC
}
