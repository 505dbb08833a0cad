package com.quaratra.griffin;

import android.net.Uri;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Sends one tracking event as a GET to the tracking_url preference:
 * app_id, type, name (the event id), uid (the tag), attribution when there is one, and
 * name[]=value for each value of each named argument.
 */
final class TrackEventTask implements Runnable
{
    final NamedArgs[] namedArgs;
    final String type;
    final String appId;
    final String uid;
    final String tag;
    final String id;

    TrackEventTask(NamedArgs[] namedArgs, String type, String appId, String uid, String tag, String id)
    {
        this.namedArgs = namedArgs;
        this.type = type;
        this.appId = appId;
        this.uid = uid;
        this.tag = tag;
        this.id = id;
    }

    @Override
    public void run()
    {
        Uri.Builder builder = Uri.parse(PlatformUtils.getStringPreference("tracking_url")).buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("type", type)
                .appendQueryParameter("name", id)
                .appendQueryParameter("uid", tag);
        if (uid != null)
        {
            builder.appendQueryParameter("attribution", uid);
        }
        // a nameless NamedArgs stands for no arguments
        for (NamedArgs args : namedArgs)
        {
            for (int i = 0; args.name != null && i < args.values.length; ++i)
            {
                builder.appendQueryParameter(args.name + "[]", args.values[i]);
            }
        }

        try
        {
            HttpResponse response = HttpManager.getInstance().httpClient.execute(new HttpGet(builder.build().toString()));
            EntityUtils.consume(response.getEntity());
        }
        catch (Exception e)
        {
            PlatformUtils.logException(e, "trackEvent " + type + " " + id);
        }
    }
}
