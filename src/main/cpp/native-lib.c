/* The app's JNI library. The real values of urls() and passes() are not part of this source: both return "". */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_find_my_headphones_find_bluetooth_device_radiants_TheRadiantAppsLLC_1Const_urls(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_find_my_headphones_find_bluetooth_device_radiants_TheRadiantAppsLLC_1Const_passes(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}
