/*
 * Six screen events: focus, unfocus, waiting, screen on, screen off and user present.
 */
package com.quaratra.griffin;

public enum ScreenEvent
{
    FOCUS, UNFOCUS, WAITING, SCREENON, SCREENOFF, USERPRESENT;
}
