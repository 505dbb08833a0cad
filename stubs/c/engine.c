/*
 * Stand-in for the native game engine (libgame.so): each native method the Java side reaches
 * logs its name and arguments through android.util.Log.i under the tag "GameEngine", so a run
 * or a test can read what the engine received. isAmazonBuild answers from the Java system
 * property griffin.amazonBuild.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TAG "GameEngine"

static void engine_log(JNIEnv *env, const char *message)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, TAG);
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Logs "<name>(<argument>)" with a Java string argument (null prints as null). */
static void log_string_call(JNIEnv *env, const char *name, jstring argument)
{
	const char *chars = argument ? (*env)->GetStringUTFChars(env, argument, NULL) : "null";
	size_t size = strlen(name) + strlen(chars) + 3;
	char message[size];
	snprintf(message, size, "%s(%s)", name, chars);
	if (argument) {
		(*env)->ReleaseStringUTFChars(env, argument, chars);
	}
	engine_log(env, message);
}

static jobject object_field(JNIEnv *env, jobject object, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, object);
	return (*env)->GetObjectField(env, object, (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"));
}

static jint int_field(JNIEnv *env, jobject object, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, object);
	return (*env)->GetIntField(env, object, (*env)->GetFieldID(env, cls, name, "I"));
}

static jboolean boolean_field(JNIEnv *env, jobject object, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, object);
	return (*env)->GetBooleanField(env, object, (*env)->GetFieldID(env, cls, name, "Z"));
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_onLowMemory(JNIEnv *env, jclass cls)
{
	engine_log(env, "onLowMemory()");
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_onPushNotifReceived(JNIEnv *env, jclass cls, jstring payload)
{
	log_string_call(env, "onPushNotifReceived", payload);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_setLaunchUri(JNIEnv *env, jclass cls, jstring uri)
{
	log_string_call(env, "setLaunchUri", uri);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_onNewUri(JNIEnv *env, jclass cls, jstring uri)
{
	log_string_call(env, "onNewUri", uri);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_onProductsLoaded(JNIEnv *env, jclass cls, jstring products)
{
	log_string_call(env, "onProductsLoaded", products);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_onPurchaseComplete(JNIEnv *env, jclass cls, jstring order)
{
	log_string_call(env, "onPurchaseComplete", order);
}

JNIEXPORT jboolean JNICALL Java_com_quaratra_griffin_PlatformUtils_isAmazonBuild(JNIEnv *env, jclass cls)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "griffin.amazonBuild"));
	jboolean amazon = JNI_FALSE;
	if (value) {
		const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
		amazon = strcmp(chars, "true") == 0;
		(*env)->ReleaseStringUTFChars(env, value, chars);
	}
	engine_log(env, amazon ? "isAmazonBuild() = true" : "isAmazonBuild() = false");
	return amazon;
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_staticOnInstantiateCompletedCallback(JNIEnv *env, jclass cls, jlong timestamp)
{
	char message[80];
	snprintf(message, sizeof message, "staticOnInstantiateCompletedCallback(%lld)", (long long) timestamp);
	engine_log(env, message);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_00024DownloaderRequest_doCallback(JNIEnv *env, jobject request)
{
	char message[80];
	snprintf(message, sizeof message, "download doCallback(success=%s, statusCode=%d)",
			boolean_field(env, request, "success") ? "true" : "false", (int) int_field(env, request, "statusCode"));
	engine_log(env, message);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformUtils_00024WebRequest_doCallback(JNIEnv *env, jobject request)
{
	jstring body = object_field(env, request, "body");
	jstring checksum = object_field(env, request, "checksum");
	const char *bodyChars = (*env)->GetStringUTFChars(env, body, NULL);
	const char *checksumChars = (*env)->GetStringUTFChars(env, checksum, NULL);
	size_t size = strlen(bodyChars) + strlen(checksumChars) + 96;
	char message[size];
	snprintf(message, size, "web doCallback(success=%s, body=%s, checksum=%s, requestId=%d)",
			boolean_field(env, request, "success") ? "true" : "false", bodyChars, checksumChars,
			(int) int_field(env, request, "requestId"));
	(*env)->ReleaseStringUTFChars(env, body, bodyChars);
	(*env)->ReleaseStringUTFChars(env, checksum, checksumChars);
	engine_log(env, message);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformFacebook_handleResponse(JNIEnv *env, jclass cls, jint status, jstring response, jboolean alert)
{
	const char *chars = (*env)->GetStringUTFChars(env, response, NULL);
	size_t size = strlen(chars) + 64;
	char message[size];
	snprintf(message, size, "handleResponse(%d, %s, %s)", (int) status, chars, alert ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, response, chars);
	engine_log(env, message);
}

JNIEXPORT void JNICALL Java_com_quaratra_griffin_PlatformFacebook_handleDialogClosed(JNIEnv *env, jclass cls, jint status)
{
	char message[48];
	snprintf(message, sizeof message, "handleDialogClosed(%d)", (int) status);
	engine_log(env, message);
}
