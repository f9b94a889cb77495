/*
 * Stand-in for the native library issac_crypto-1.0 that com.lormerex.issaccrypto.IssacCryptoAPI loads
 * (the vendor's library can't be had). A small JNI library: SHA-1, SHA-256 and SHA-512 of a string with
 * the result as bytes, Base64 or hex, and Base64 encoding and decoding. HAS-160 (type 0) is not provided:
 * an unknown type gives null. is_unicode hashes the UTF-8 bytes of the first msg_size characters,
 * otherwise the low byte of each character. Built by pom.xml (process-classes) with the machine's gcc.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TYPE_SHA1 4
#define TYPE_SHA256 6
#define TYPE_SHA512 8

static uint32_t rol32(uint32_t x, int n) { return (x << n) | (x >> (32 - n)); }
static uint32_t ror32(uint32_t x, int n) { return (x >> n) | (x << (32 - n)); }
static uint64_t ror64(uint64_t x, int n) { return (x >> n) | (x << (64 - n)); }

/* Pads msg as SHA-1/SHA-2 do (block of 64 or 128 bytes, big-endian bit length); caller frees. */
static unsigned char *pad(const unsigned char *msg, size_t len, size_t block, size_t *outLen) {
    size_t lenField = block / 8;
    size_t total = ((len + 1 + lenField + block - 1) / block) * block;
    unsigned char *buf = calloc(total, 1);
    uint64_t bits = (uint64_t)len * 8;
    memcpy(buf, msg, len);
    buf[len] = 0x80;
    for (int i = 0; i < 8; i++) buf[total - 1 - i] = (unsigned char)(bits >> (8 * i));
    *outLen = total;
    return buf;
}

static void sha1(const unsigned char *msg, size_t len, unsigned char out[20]) {
    uint32_t h[5] = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
    size_t n;
    unsigned char *p = pad(msg, len, 64, &n);
    for (size_t off = 0; off < n; off += 64) {
        uint32_t w[80];
        for (int i = 0; i < 16; i++)
            w[i] = (uint32_t)p[off + 4 * i] << 24 | (uint32_t)p[off + 4 * i + 1] << 16 | (uint32_t)p[off + 4 * i + 2] << 8 | p[off + 4 * i + 3];
        for (int i = 16; i < 80; i++) w[i] = rol32(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        uint32_t a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
        for (int i = 0; i < 80; i++) {
            uint32_t f, k;
            if (i < 20) { f = (b & c) | (~b & d); k = 0x5A827999; }
            else if (i < 40) { f = b ^ c ^ d; k = 0x6ED9EBA1; }
            else if (i < 60) { f = (b & c) | (b & d) | (c & d); k = 0x8F1BBCDC; }
            else { f = b ^ c ^ d; k = 0xCA62C1D6; }
            uint32_t t = rol32(a, 5) + f + e + k + w[i];
            e = d; d = c; c = rol32(b, 30); b = a; a = t;
        }
        h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e;
    }
    free(p);
    for (int i = 0; i < 20; i++) out[i] = (unsigned char)(h[i / 4] >> (24 - 8 * (i % 4)));
}

static const uint32_t K256[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};

static void sha256(const unsigned char *msg, size_t len, unsigned char out[32]) {
    uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    size_t n;
    unsigned char *p = pad(msg, len, 64, &n);
    for (size_t off = 0; off < n; off += 64) {
        uint32_t w[64];
        for (int i = 0; i < 16; i++)
            w[i] = (uint32_t)p[off + 4 * i] << 24 | (uint32_t)p[off + 4 * i + 1] << 16 | (uint32_t)p[off + 4 * i + 2] << 8 | p[off + 4 * i + 3];
        for (int i = 16; i < 64; i++) {
            uint32_t s0 = ror32(w[i - 15], 7) ^ ror32(w[i - 15], 18) ^ (w[i - 15] >> 3);
            uint32_t s1 = ror32(w[i - 2], 17) ^ ror32(w[i - 2], 19) ^ (w[i - 2] >> 10);
            w[i] = w[i - 16] + s0 + w[i - 7] + s1;
        }
        uint32_t a = h[0], b = h[1], c = h[2], d = h[3], e = h[4], f = h[5], g = h[6], hh = h[7];
        for (int i = 0; i < 64; i++) {
            uint32_t t1 = hh + (ror32(e, 6) ^ ror32(e, 11) ^ ror32(e, 25)) + ((e & f) ^ (~e & g)) + K256[i] + w[i];
            uint32_t t2 = (ror32(a, 2) ^ ror32(a, 13) ^ ror32(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
            hh = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
        }
        h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e; h[5] += f; h[6] += g; h[7] += hh;
    }
    free(p);
    for (int i = 0; i < 32; i++) out[i] = (unsigned char)(h[i / 4] >> (24 - 8 * (i % 4)));
}

static const uint64_t K512[80] = {
    0x428a2f98d728ae22ULL, 0x7137449123ef65cdULL, 0xb5c0fbcfec4d3b2fULL, 0xe9b5dba58189dbbcULL, 0x3956c25bf348b538ULL,
    0x59f111f1b605d019ULL, 0x923f82a4af194f9bULL, 0xab1c5ed5da6d8118ULL, 0xd807aa98a3030242ULL, 0x12835b0145706fbeULL,
    0x243185be4ee4b28cULL, 0x550c7dc3d5ffb4e2ULL, 0x72be5d74f27b896fULL, 0x80deb1fe3b1696b1ULL, 0x9bdc06a725c71235ULL,
    0xc19bf174cf692694ULL, 0xe49b69c19ef14ad2ULL, 0xefbe4786384f25e3ULL, 0x0fc19dc68b8cd5b5ULL, 0x240ca1cc77ac9c65ULL,
    0x2de92c6f592b0275ULL, 0x4a7484aa6ea6e483ULL, 0x5cb0a9dcbd41fbd4ULL, 0x76f988da831153b5ULL, 0x983e5152ee66dfabULL,
    0xa831c66d2db43210ULL, 0xb00327c898fb213fULL, 0xbf597fc7beef0ee4ULL, 0xc6e00bf33da88fc2ULL, 0xd5a79147930aa725ULL,
    0x06ca6351e003826fULL, 0x142929670a0e6e70ULL, 0x27b70a8546d22ffcULL, 0x2e1b21385c26c926ULL, 0x4d2c6dfc5ac42aedULL,
    0x53380d139d95b3dfULL, 0x650a73548baf63deULL, 0x766a0abb3c77b2a8ULL, 0x81c2c92e47edaee6ULL, 0x92722c851482353bULL,
    0xa2bfe8a14cf10364ULL, 0xa81a664bbc423001ULL, 0xc24b8b70d0f89791ULL, 0xc76c51a30654be30ULL, 0xd192e819d6ef5218ULL,
    0xd69906245565a910ULL, 0xf40e35855771202aULL, 0x106aa07032bbd1b8ULL, 0x19a4c116b8d2d0c8ULL, 0x1e376c085141ab53ULL,
    0x2748774cdf8eeb99ULL, 0x34b0bcb5e19b48a8ULL, 0x391c0cb3c5c95a63ULL, 0x4ed8aa4ae3418acbULL, 0x5b9cca4f7763e373ULL,
    0x682e6ff3d6b2b8a3ULL, 0x748f82ee5defb2fcULL, 0x78a5636f43172f60ULL, 0x84c87814a1f0ab72ULL, 0x8cc702081a6439ecULL,
    0x90befffa23631e28ULL, 0xa4506cebde82bde9ULL, 0xbef9a3f7b2c67915ULL, 0xc67178f2e372532bULL, 0xca273eceea26619cULL,
    0xd186b8c721c0c207ULL, 0xeada7dd6cde0eb1eULL, 0xf57d4f7fee6ed178ULL, 0x06f067aa72176fbaULL, 0x0a637dc5a2c898a6ULL,
    0x113f9804bef90daeULL, 0x1b710b35131c471bULL, 0x28db77f523047d84ULL, 0x32caab7b40c72493ULL, 0x3c9ebe0a15c9bebcULL,
    0x431d67c49c100d4cULL, 0x4cc5d4becb3e42b6ULL, 0x597f299cfc657e2aULL, 0x5fcb6fab3ad6faecULL, 0x6c44198c4a475817ULL};

static void sha512(const unsigned char *msg, size_t len, unsigned char out[64]) {
    uint64_t h[8] = {0x6a09e667f3bcc908ULL, 0xbb67ae8584caa73bULL, 0x3c6ef372fe94f82bULL, 0xa54ff53a5f1d36f1ULL,
                     0x510e527fade682d1ULL, 0x9b05688c2b3e6c1fULL, 0x1f83d9abfb41bd6bULL, 0x5be0cd19137e2179ULL};
    size_t n;
    unsigned char *p = pad(msg, len, 128, &n);
    for (size_t off = 0; off < n; off += 128) {
        uint64_t w[80];
        for (int i = 0; i < 16; i++) {
            w[i] = 0;
            for (int j = 0; j < 8; j++) w[i] = (w[i] << 8) | p[off + 8 * i + j];
        }
        for (int i = 16; i < 80; i++) {
            uint64_t s0 = ror64(w[i - 15], 1) ^ ror64(w[i - 15], 8) ^ (w[i - 15] >> 7);
            uint64_t s1 = ror64(w[i - 2], 19) ^ ror64(w[i - 2], 61) ^ (w[i - 2] >> 6);
            w[i] = w[i - 16] + s0 + w[i - 7] + s1;
        }
        uint64_t a = h[0], b = h[1], c = h[2], d = h[3], e = h[4], f = h[5], g = h[6], hh = h[7];
        for (int i = 0; i < 80; i++) {
            uint64_t t1 = hh + (ror64(e, 14) ^ ror64(e, 18) ^ ror64(e, 41)) + ((e & f) ^ (~e & g)) + K512[i] + w[i];
            uint64_t t2 = (ror64(a, 28) ^ ror64(a, 34) ^ ror64(a, 39)) + ((a & b) ^ (a & c) ^ (b & c));
            hh = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
        }
        h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e; h[5] += f; h[6] += g; h[7] += hh;
    }
    free(p);
    for (int i = 0; i < 64; i++) out[i] = (unsigned char)(h[i / 8] >> (56 - 8 * (i % 8)));
}

/* Hashes the first msg_size characters of msg; returns the digest length, or 0 for an unknown type. */
static int hashString(JNIEnv *env, jint type, jstring msg, jint msg_size, jboolean is_unicode, unsigned char out[64]) {
    jsize len = (*env)->GetStringLength(env, msg);
    if (msg_size < 0 || msg_size > len) msg_size = len;
    unsigned char *bytes;
    size_t n;
    if (is_unicode) {
        bytes = calloc((size_t)msg_size * 3 + 1, 1);
        (*env)->GetStringUTFRegion(env, msg, 0, msg_size, (char *)bytes);
        n = strlen((char *)bytes);
    } else {
        jchar *chars = malloc(((size_t)msg_size + 1) * sizeof(jchar));
        (*env)->GetStringRegion(env, msg, 0, msg_size, chars);
        bytes = malloc((size_t)msg_size + 1);
        for (jint i = 0; i < msg_size; i++) bytes[i] = (unsigned char)chars[i];
        free(chars);
        n = (size_t)msg_size;
    }
    int digestLen = 0;
    if (type == TYPE_SHA1) { sha1(bytes, n, out); digestLen = 20; }
    else if (type == TYPE_SHA256) { sha256(bytes, n, out); digestLen = 32; }
    else if (type == TYPE_SHA512) { sha512(bytes, n, out); digestLen = 64; }
    free(bytes);
    return digestLen;
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jstring base64String(JNIEnv *env, const unsigned char *data, size_t len) {
    char *s = malloc((len + 2) / 3 * 4 + 1);
    size_t o = 0;
    for (size_t i = 0; i < len; i += 3) {
        uint32_t v = (uint32_t)data[i] << 16 | (i + 1 < len ? (uint32_t)data[i + 1] << 8 : 0) | (i + 2 < len ? data[i + 2] : 0);
        s[o++] = B64[v >> 18 & 63];
        s[o++] = B64[v >> 12 & 63];
        s[o++] = i + 1 < len ? B64[v >> 6 & 63] : '=';
        s[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    s[o] = 0;
    jstring result = (*env)->NewStringUTF(env, s);
    free(s);
    return result;
}

static jbyteArray byteArray(JNIEnv *env, const unsigned char *data, size_t len) {
    jbyteArray array = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize)len, (const jbyte *)data);
    return array;
}

JNIEXPORT jstring JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_GetVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1.0");
}

JNIEXPORT jstring JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_HdableHashBase64(
        JNIEnv *env, jclass cls, jint type, jstring msg, jint msg_size, jboolean is_unicode, jint output_cipher) {
    unsigned char digest[64];
    int n = hashString(env, type, msg, msg_size, is_unicode, digest);
    return n == 0 ? NULL : base64String(env, digest, (size_t)n);
}

JNIEXPORT jbyteArray JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_HdableHashByteArray(
        JNIEnv *env, jclass cls, jint type, jstring msg, jint msg_size, jboolean is_unicode, jint output_cipher) {
    unsigned char digest[64];
    int n = hashString(env, type, msg, msg_size, is_unicode, digest);
    return n == 0 ? NULL : byteArray(env, digest, (size_t)n);
}

JNIEXPORT jstring JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_HdableHashHex(
        JNIEnv *env, jclass cls, jint type, jstring msg, jint msg_size, jboolean is_unicode, jint output_cipher) {
    unsigned char digest[64];
    char hex[129];
    int n = hashString(env, type, msg, msg_size, is_unicode, digest);
    if (n == 0) return NULL;
    for (int i = 0; i < n; i++) sprintf(hex + 2 * i, "%02x", digest[i]);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_Base64Encode(
        JNIEnv *env, jclass cls, jbyteArray plain_text, jint plain_text_size) {
    jsize len = (*env)->GetArrayLength(env, plain_text);
    if (plain_text_size < 0 || plain_text_size > len) plain_text_size = len;
    unsigned char *data = malloc((size_t)plain_text_size + 1);
    (*env)->GetByteArrayRegion(env, plain_text, 0, plain_text_size, (jbyte *)data);
    jstring result = base64String(env, data, (size_t)plain_text_size);
    free(data);
    return result;
}

static int b64Value(char c) {
    const char *p = c ? strchr(B64, c) : NULL;
    return p ? (int)(p - B64) : -1;
}

/* Decodes Base64 text (white space skipped, '=' padding); gives null for other characters. */
JNIEXPORT jbyteArray JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_Base64Decode(JNIEnv *env, jclass cls, jstring msg) {
    const char *s = (*env)->GetStringUTFChars(env, msg, NULL);
    size_t len = strlen(s);
    unsigned char *out = malloc(len / 4 * 3 + 3);
    size_t o = 0;
    uint32_t acc = 0;
    int bits = 0, bad = 0, ended = 0;
    for (size_t i = 0; i < len && !bad; i++) {
        char c = s[i];
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
        if (c == '=') { ended = 1; continue; }
        int v = b64Value(c);
        if (v < 0 || ended) { bad = 1; break; }
        acc = acc << 6 | (uint32_t)v;
        bits += 6;
        if (bits >= 8) { bits -= 8; out[o++] = (unsigned char)(acc >> bits); }
    }
    (*env)->ReleaseStringUTFChars(env, msg, s);
    jbyteArray result = bad ? NULL : byteArray(env, out, o);
    free(out);
    return result;
}

JNIEXPORT void JNICALL Java_com_lormerex_issaccrypto_IssacCryptoAPI_printLog(JNIEnv *env, jclass cls, jstring log) {
    const char *s = (*env)->GetStringUTFChars(env, log, NULL);
    fprintf(stderr, "%s\n", s);
    (*env)->ReleaseStringUTFChars(env, log, s);
}
