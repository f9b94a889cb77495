/*
 * Stand-in for the native library AppIron-jni_v2.12.6 that com.eltenor.appiron.android.AppIronClient loads
 * (the vendor's library can't be had). The vendor's library checks the app with the inspect server; this
 * stand-in can't check anything, so the check never passes: the app check answers code 9999 ("Other errors.")
 * with the reason, and the session id and token are empty. Built by pom.xml (process-classes) with gcc.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_eltenor_appiron_android_AppIronClient_IiiiiIIiiI(JNIEnv *env, jobject self,
        jobject context, jstring packageName, jstring packageVersion, jobject httpConn) {
    return (*env)->NewStringUTF(env, "9999AppIron check unavailable");
}

JNIEXPORT jstring JNICALL Java_com_eltenor_appiron_android_AppIronClient_iiIIiiIIIi(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_eltenor_appiron_android_AppIronClient_IiiiIiiIII(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
