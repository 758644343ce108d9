/*
 * Stand-in for the TouchSense haptics library, libImmEmulatorJ.so: the device's haptics are not
 * rebuilt, so initTouchSense only logs that it was called, under the tag "TouchSense".
 */
#include "log.h"

JNIEXPORT void JNICALL Java_com_zenvolor_gtalcs_GTAActivity_initTouchSense(JNIEnv *env, jobject activity, jobject context) {
    logInfo(env, "TouchSense", "initTouchSense");
}
