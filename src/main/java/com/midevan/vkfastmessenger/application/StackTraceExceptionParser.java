/*
 * Builds the crash description sent by the analytics ExceptionReporter: the exception's message,
 * or "no message" when it is null, followed by its full printed stack trace. The name argument is
 * not used.
 */
package com.midevan.vkfastmessenger.application;

import com.google.android.gms.analytics.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

final class StackTraceExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String name, Throwable exception) {
        StringWriter output = new StringWriter();
        exception.printStackTrace(new PrintWriter(output));
        String message = output.toString();
        String error = "Message: " + (exception.getMessage() == null ? "no message" : exception.getMessage()) + ", Stacktrace: " + message;
        return error;
    }
}
