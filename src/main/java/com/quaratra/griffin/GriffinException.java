/*
 * A checked exception carrying an integer code. The constructor that wraps a cause sets the code
 * to -1.
 */
package com.quaratra.griffin;

public final class GriffinException extends Exception
{
    private int code;

    public GriffinException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public GriffinException(String message, Throwable cause)
    {
        super(message, cause);
        this.code = -1;
    }
}
