/* The app's native library: stringFromJNI() returns the server base URL, set at build time
   from the Maven property server.url (-DSERVER_URL). */
#include <jni.h>

#ifndef SERVER_URL
#define SERVER_URL "http://127.0.0.1:8089/"
#endif

JNIEXPORT jstring JNICALL
Java_com_TalmeTix_LoveHeartDualPhotoFrame_MANLHDP_1Splash_1Activity_stringFromJNI(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, SERVER_URL);
}
