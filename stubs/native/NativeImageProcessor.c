/* Stand-in for com.zomato.photofilters' native library: brightness, contrast, saturation, overlay on ARGB pixels. */
#include <jni.h>

static int clamp(float v)
{
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_apply(JNIEnv *env, jclass cls,
        jintArray arr, jint w, jint h, jint brightness, jfloat contrast, jfloat saturation, jint overlay)
{
    jint *px = (*env)->GetIntArrayElements(env, arr, NULL);
    float a = (overlay >> 24 & 255) / 255.0f;
    for (int i = 0; i < w * h; i++) {
        float c[3];
        for (int k = 0; k < 3; k++)
            c[k] = ((px[i] >> (16 - 8 * k) & 255) + brightness - 128) * contrast + 128;
        float gray = 0.3f * c[0] + 0.59f * c[1] + 0.11f * c[2];
        jint out = px[i] & 0xff000000;
        for (int k = 0; k < 3; k++) {
            float v = gray + (c[k] - gray) * saturation;
            out |= clamp(v + ((overlay >> (16 - 8 * k) & 255) - v) * a) << (16 - 8 * k);
        }
        px[i] = out;
    }
    (*env)->ReleaseIntArrayElements(env, arr, px, 0);
}
