package com.quaratra.griffin;

/**
 * Holds a name together with a group of string values.
 */
public final class NamedArgs
{
    final String name;
    final String[] values;

    /**
     * When called with no values, values is an empty array, not null.
     */
    public NamedArgs(String name, String... values)
    {
        this.name = name;
        this.values = values;
    }
}
