/*
 * Transaction outcomes, each with a fixed integer from getValue: Pending 0, Success 1, Canceled 2
 * and Failed 3.
 */
package com.quaratra.griffin;

enum TransactionStatus
{
    Pending(0), Success(1), Canceled(2), Failed(3);

    private final int value;

    private TransactionStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
