/*
 * Exception that resolves a display message through getErrorMessage, which prefers a validation or
 * resource cause's message, then the attached RestError, then its own message, then
 * RestError.GENERIC_ERROR.
 */
package com.lorriro.rest;

import com.lorriro.rest.exception.ResourceException;
import com.lorriro.rest.exception.ValidationException;
import com.lorriro.rest.model.RestError;

public class ResponseException extends Exception
{
    /**
     * Set by callers after construction and read only when the cause is not one of the two checked
     * types.
     */
    public RestError error;

    public ResponseException()
    {
        // No message supplied
    }

    @Deprecated
    public ResponseException(String message)
    {
        super(message);
    }

    public ResponseException(Throwable cause)
    {
        super(cause);
    }

    public String getErrorMessage()
    {
        String message;

        // The cause's message wins even when error is set.
        if (getCause() != null
                && (getCause() instanceof ValidationException || getCause() instanceof ResourceException))
        {
            message = getCause().getMessage();
        } else
        {
            if (error == null)
            {
                message = getMessage() != null ? getMessage() : RestError.GENERIC_ERROR;
            } else
            {
                message = this.error.getError();
            }
        }

        return message;
    }

    @Deprecated
    @Override
    public String getLocalizedMessage()
    {
        return super.getLocalizedMessage();
    }

    @Deprecated
    @Override
    public String getMessage()
    {
        return super.getMessage();
    }
}
