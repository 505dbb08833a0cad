/*
 * Implements com.tapjoy.n. The no-argument a calls com.tapjoy.d.a and then d.c, while the string
 * overload does nothing.
 */
package com.quaratra.griffin;

final class TapjoyListener implements com.tapjoy.n
{
    @Override
    public void a()
    {
        com.tapjoy.d.a();
        com.tapjoy.d.c();
    }

    @Override
    public void a(String response)
    {
    }
}
