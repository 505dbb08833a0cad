package com.quaratra.griffin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.cf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformFacebook {
	static com.facebook.a.e session;
	private static com.facebook.a.a requestHelper;
	public static final Uri attributionUri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
	private static com.facebook.a.c graphCallback = new FacebookRequestListener();
	static com.facebook.a.g dialogListener = new FacebookDialogListener();

	/**
	 * Publishes a notification, which logs whether a user has activated the
	 * installed APK to Facebook.
	 */
	public static void publishInstall() {
		cf.a(PlatformUtils.getActivity(), PlatformFacebook.getFacebookAppId());
	}

	/**
	 * Save state to nanigans.
	 */
	public static void trackNanigansEvent(String tag, String type, String id) {
		PlatformFacebook.trackEvent(tag, type, id, new NamedArgs(null, ""));
	}

	/**
	 * Save state to nanigans.
	 */
	public static void trackNanigansEvent(String tag, String type, String id, String value) {
		PlatformFacebook.trackEvent(tag, type, id, new NamedArgs("value", value));
	}

	/**
	 * Save state to nanigans.
	 */
	public static void trackNanigansEvent(String tag, String type, String id, NamedArgs... namedArgs) {
		PlatformFacebook.trackEvent(tag, type, id, namedArgs);
	}
	
	/**
	 * Save state to nanigans.
	 */
	public static void trackEvent(String tag, String type, String id, NamedArgs... namedArgs) {
		if (tag == null || tag.trim().length() == 0) {
			System.out.println("TRACK EVENT ERROR: uid required");
			return;
		} else if (type == null || type.trim().length() == 0) {
			System.out.println("TRACK EVENT ERROR: type required");
			return;
		} else if (id == null || id.trim().length() == 0) {
			System.out.println("TRACK EVENT ERROR: name required");
			return;
		}

		String uid = null;
		if (type.equalsIgnoreCase("install") || type.equalsIgnoreCase("visit")) {
			try {
				uid = getAttributionId();
				if (uid == null || uid.trim().length() == 0) {
					System.out.println("TRACK EVENT : attribution is null/empty?!");
					return;
				}
			} catch (Exception e) {
				System.out.println("Error getting FB attribution id!");
				e.printStackTrace();
				return;
			}
		}

		String appId = getFacebookAppId();
		TrackEventTask t = new TrackEventTask(namedArgs, type, appId, uid, tag, id);
		new Thread(t).start();
	}

	/**
	 * Call this to initialize the Facebook session with your app id.
	 * 
	 * @param appId The Facebook application ID
	 * @param login Whether to show the login when the session is not valid
	 */
	public static void authorize(String appId, boolean login) {
		if (session == null) {
			session = new com.facebook.a.e(appId);
		}
		if (requestHelper == null) {
			requestHelper = new com.facebook.a.a(session);
		}

		Activity activity = PlatformUtils.getActivity();
		SharedPreferences prefs = activity.getPreferences(0);
		String access_token = prefs.getString("access_token", null);
		long expires = prefs.getLong("access_expires", 0);
		if (access_token != null && session.c() == null) {
			session.a(access_token);
		}
		if (expires != 0 && session.d() == 0) {
			session.a(expires);
		}
		if (!session.b()) {
			if (login) {
				activity.runOnUiThread(new FacebookLoginRunnable());
			} else {
				handleResponse(0, "", false);
			}
		} else {
			activity.runOnUiThread(new FacebookSuccessRunnable());
		}
	}

	/**
	 * Called when the Facebook authorize request has finished.
	 * 
	 * @param requestCode the request code that was passed when the
	 *		authorize request is fired
	 * @param resultCode the result code as returned by the authorize
	 *		login screen activity
	 * @param data the data as returned by the authorize login screen
	 *		activity
	 */
	public static void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (session != null) {
			session.a(requestCode, resultCode, data);
		}
	}

	/**
	 * Checks for a valid Facebook session.
	 * 
	 * @return Whether the Facebook session is valid
	 */
	public static boolean isSessionValid() {
		return (session == null) ? false : session.b();
	}

	/**
	 * Gets the Facebook ID as defined in the manifest
	 * 
	 * @return The ID
	 */
	public static String getFacebookAppId() {
		String id = null;

		try {
			Activity activity = PlatformUtils.getActivity();
			PackageManager pm = activity.getPackageManager();
			ActivityInfo ai = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA|PackageManager.GET_ACTIVITIES);

			if (ai.metaData != null ) {
				id = (String)ai.metaData.get("com.facebook.sdk.ApplicationId");
				System.err.println("ROBIN: metadata: com.facebook.sdk.ApplicationId="+id);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return (id == null) ? "" : id;
	}

	/**
	 * Gets the current Facebook user access token.
	 * 
	 * @return The access token
	 */
	public static String getAccessToken() {
		return (session == null) ? "" : session.c();
	}

	/**
	 * Retrieves the Facebook attribution ID
	 * 
	 * @return The attribution ID, or an empty string
	 */
	public static String getAttributionId() {
		String id = cf.a(PlatformUtils.getActivity().getContentResolver());

		return (id == null) ? "" : id;
	}

	/**
	 * Logs out of Facebook.
	 */
	public static void logout() {
		Activity activity = PlatformUtils.getActivity();

		try {
			if (session != null) {
				SharedPreferences.Editor editor = activity.getPreferences(0).edit();

				editor.putString("access_token", null);
				editor.putLong("access_expires", 0);
				editor.commit();
				session.a(null);
				session.a(0);
				session.a();
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Makes a Facebook graph request.
	 * @param graphPath The graph path key
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestGraph(String graphPath, int requestId) {
		requestHelper.a(graphPath, graphCallback, requestId);
	}

	/**
	 * Makes a Facebook request for the likes of an app
	 * @param appId The app ID
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestLikeForAppId(String appId, int requestId) {
		String graphPath = appId + "/Likes";
		requestGraph(graphPath, requestId);
	}

	/**
	 * Makes a Facebook FQL Query.
	 * @param fqlQuery The FQL query
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestFqlQuerty(String fqlQuery, int requestId) {
		Bundle params = new Bundle();
		params.putString("query", fqlQuery);
		params.putString("method", "fql.query");
		requestHelper.a(params, graphCallback, requestId);
	}

	/**
	 * Uploads an image
	 * @param imagePath The local path to the photo to send
	 * @param note The message sent with the photo
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void uploadImage(String imagePath, String note, int requestId) {
		byte[] data = null;
		Uri photoUri = Uri.fromFile(new File(imagePath));
		try {
			InputStream in = PlatformUtils.getContentResolver().openInputStream(photoUri);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				return;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			data = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Bundle params = new Bundle();
		params.putString("message", note);
		params.putByteArray("source", data);
		requestHelper.a("me/photos", params, "POST", graphCallback, requestId);
	}

	/**
	 * Makes a Facebook graph request for the given graph path.
	 *
	 * @param graphPath The graph path to request
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestGraphForFriendsWithFields(String graphPath, int requestId) {
		requestGraph(graphPath, requestId);
	}

	/**
	 * Creates a Facebook OG call
	 * @param actionName The action name
	 * @param keys The JSON array key
	 * @param values The JSON array value
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */	
	public static void callOGAction(String actionName, ArrayList keys, ArrayList values, int requestId) {
		Bundle request_params = new Bundle();

		for (int i = 0; i < keys.size(); i++) {
			request_params.putString((String)keys.get(i), (String)values.get(i));
		}

		request_params.putString("access_token", getAccessToken());
		requestHelper.a(actionName, request_params, "POST", graphCallback, requestId);
	}

	public static void requestGraphBatch(String batch, int requestId) {
		Bundle params = new Bundle();
		params.putString("batch", batch);
		requestHelper.a("me", params, "POST", graphCallback, requestId);
	}

	/**
	 * Makes a Facebook graph request to get friends
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestGraphForFriends(int requestId) {
		String graphPath = "me/friends";
		requestHelper.a(graphPath, graphCallback, requestId);
	}

	/**
	 * Posts the attribution ID as a MOBILE_APP_INSTALL activity
	 * @param activityType The graph object ID the activity is posted to
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 * @return false if there is no attribution ID; true otherwise
	 */
	public static boolean sendAttributionId(String activityType, int requestId) {
		boolean status = true;

		String uid = PlatformFacebook.getAttributionId();
		if (uid.length() == 0) {
			status = false;
		} else {
			String access_token = PlatformFacebook.getAccessToken();

			Bundle params = new Bundle();
			params.putString("access_token", access_token);
			params.putString("attribution", PlatformFacebook.getAttributionId());
			params.putString("event", "MOBILE_APP_INSTALL");

			String graphPath = activityType + "/activities";

			requestHelper.a(graphPath, params, "POST", graphCallback, requestId);
		}

		return status;
	}

	/**
	 * Makes a Facebook graph request to get the friends of a user with the given fields.
	 *
	 * @param fields The fields to request
	 * @param limit Unused
	 * @param offset Unused
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestGraphForFriendsInfoWithFields(String fields, int limit, int offset, int requestId) {
		Bundle params = new Bundle();
		params.putString("access_token", session.c());
		params.putString("fields", fields);
		requestHelper.a("me/friends", params, graphCallback, requestId);
	}

	/**
	 * Creates a Facebook OG call
	 * @param actionName The action name
	 * @param args The JSON object dictionary of args
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void callOGAction(String actionName, String args, int requestId) {
		try {
			JSONObject jsonArgs = new JSONObject(args);

			Iterator<String> i = jsonArgs.keys();
			Bundle request_params = new Bundle();
			request_params.putString("access_token", session.c());
			String key;
			while (i.hasNext()) {
				key = i.next();
				request_params.putString(key, jsonArgs.getString(key));
			}

			requestHelper.a(actionName, request_params, "POST", graphCallback, requestId);

		} catch (JSONException e) {
			handleResponse(requestId, "", false);
		}
	}

	public static void requestFqlQuery(String fqlQuery, int requestId) {
		Bundle fqlParams = new Bundle();
		fqlParams.putString("access_token", session.c());
		fqlParams.putString("query", fqlQuery);
		fqlParams.putString("method", "fql.query");
		requestHelper.a(fqlParams, graphCallback, requestId);
	}

	/**
	 * Image upload request; does nothing.
	 */
	public static void requestUploadImage(String albumId, String byteImage, String caption, String place, String message, String imagePath, int requestId) {
	}

	/**
	 * Post a message to a feed
	 * @param id The ID of the feed owner
	 * @param message The message content
	 * @param link The link
	 * @param name The link name
	 * @param caption The caption
	 * @param picture The picture URL
	 * @param application The application
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestPostToFeed(String id, String message, String link, String name, String caption, String picture, String application, int requestId) {
		Bundle params = new Bundle();
	
		params.putString("message", message);
		params.putString("name", name);
		params.putString("link", link);
		params.putString("caption", caption);
		params.putString("picture", picture);
		params.putString("application", application);
		
		String graphPath = id + "/feed";
		requestHelper.a(graphPath, params, "POST", graphCallback, requestId);		
	}

	/**
	 * Requests to get notifications
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void requestNotifications(int requestId) {
		String graphPath = "me/apprequests";
		requestHelper.a(graphPath, graphCallback, requestId);
	}

	/**
	 * Deletes a notification
	 * @param id The notification id in the form of requestID_userID
	 * @param requestId The request ID in the request cache. Used to map the data request with the data response
	 */
	public static void deleteNotification(String id, int requestId) {
		Bundle params = new Bundle();
		requestHelper.a(id, params, "DELETE", graphCallback, requestId);
	}

	/**
	 * Shows an app request dialog.
	 * @param app_id The app ID
	 * @param title The request message
	 * @param to The request data
	 * @param invite Whether to offer only users who do not use the app
	 */
	public static void showAppRequestDialog(String app_id, String title, String to, boolean invite) {	
		Bundle params = new Bundle();
		String filter = !invite ? "['all']" : "['app_non_users']";
		
		params.putString("message", title);
		params.putString("notification_text", title);
		params.putString("data", to);
		params.putString("app_id", app_id);
		params.putString("filters", filter);

		Activity activity = PlatformUtils.getActivity();
		
		activity.runOnUiThread(new FacebookAppRequestRunnable(activity, params));
	}

	/**
	 * Shows an app request dialog targeted to specific users
	 * @param app_id The app ID
	 * @param title The request message
	 * @param to The request data
	 * @param target_list The list of target users that can receive this request separated by ","
	 */	
	public static void showTargetedAppRequestDialog(String app_id, String title, String to, String target_list) {
		Bundle params = new Bundle();
		params.putString("message", title);
		params.putString("notification_text", title);
		params.putString("data", to);
		params.putString("app_id", app_id);
		params.putString("to", target_list);

		Activity activity = PlatformUtils.getActivity();
		
		activity.runOnUiThread(new FacebookAppRequestAltRunnable(activity, params));
	}

	/**
	 * Shows a feed dialog
	 * @param install_id The app ID
	 * @param receiver_id The receiver ID
	 * @param message The app popup message
	 * @param link The app URL
	 * @param img_url The image source URL
	 */	
	public static void showTargetedFeedDialog(String install_id, String receiver_id, String message, String link, String img_url) {
		Bundle params = new Bundle(); 
		
		params.putString("app_id", install_id);
		params.putString("to", receiver_id);
		params.putString("message", message);
		params.putString("link", link);
		params.putString("picture", img_url);
		
		Activity activity = PlatformUtils.getActivity();
		
		activity.runOnUiThread(new FacebookFeedTask(activity, params));
	}
	
	public native static void handleResponse(int status, String response, boolean alert);
	public native static void handleDialogClosed(int errorCode);
}
