/*
 * Stand-in for the native library libtoolDecrypt behind com.tool.sdk.domain.AESTools.
 * The real cipher is not available; this stand-in uses one plain reversible encoding,
 * lower-case hex of the UTF-8 bytes, which the stand-in server (stubs/server) mirrors.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring to_hex(JNIEnv *env, const unsigned char *in, jsize len) {
    static const char digits[] = "0123456789abcdef";
    char *out = malloc((size_t) len * 2 + 1);
    for (jsize i = 0; i < len; i++) {
        out[2 * i] = digits[in[i] >> 4];
        out[2 * i + 1] = digits[in[i] & 15];
    }
    out[len * 2] = 0;
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}

static int nibble(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Hex text back to a string, less the line ends that a read body ends in; anything else that is
 * not hex gives null. */
static jstring from_hex(JNIEnv *env, jstring text) {
    if (text == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    size_t len = strlen(in);
    while (len > 0 && (in[len - 1] == '\n' || in[len - 1] == '\r')) len--;
    jstring result = NULL;
    if (len % 2 == 0) {
        char *out = malloc(len / 2 + 1);
        size_t i = 0;
        for (; i < len / 2; i++) {
            int hi = nibble(in[2 * i]), lo = nibble(in[2 * i + 1]);
            if (hi < 0 || lo < 0) break;
            out[i] = (char) (hi << 4 | lo);
        }
        out[i] = 0;
        if (i == len / 2) result = (*env)->NewStringUTF(env, out);
        free(out);
    }
    (*env)->ReleaseStringUTFChars(env, text, in);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_tool_sdk_domain_AESTools_decrypt(JNIEnv *env, jclass c, jstring text) {
    return from_hex(env, text);
}

JNIEXPORT jstring JNICALL Java_com_tool_sdk_domain_AESTools_httpDecrypt(JNIEnv *env, jclass c, jstring text) {
    return from_hex(env, text);
}

JNIEXPORT jstring JNICALL Java_com_tool_sdk_domain_AESTools_httpEncrypt(JNIEnv *env, jclass c, jbyteArray params) {
    if (params == NULL) return NULL;
    jsize len = (*env)->GetArrayLength(env, params);
    jbyte *bytes = (*env)->GetByteArrayElements(env, params, NULL);
    jstring s = to_hex(env, (const unsigned char *) bytes, len);
    (*env)->ReleaseByteArrayElements(env, params, bytes, JNI_ABORT);
    return s;
}
