/*
 * Starts leaderboard setup through PlatformUtils once the games service reports ready. A not-ready
 * report, including not opted in, triggers nothing.
 */
package com.quaratra.griffin;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesStatus;

final class AmazonGamesReadyCallback implements AmazonGamesCallback
{
    @Override
    public void onServiceNotReady(AmazonGamesStatus reason)
    {
        if (reason == AmazonGamesStatus.SERVICE_NOT_OPTED_IN)
        {
        }
    }

    @Override
    public void onServiceReady()
    {
        PlatformUtils.initLeaderboards();
    }
}
