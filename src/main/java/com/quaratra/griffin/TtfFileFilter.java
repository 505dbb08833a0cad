/*
 * A filename filter that accepts names ending in ".ttf". The check is case-sensitive, so ".TTF" is
 * rejected.
 */
package com.quaratra.griffin;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFileFilter implements FilenameFilter
{
    @Override
    public boolean accept(File dir, String name)
    {
        return name.endsWith(".ttf");
    }
}
