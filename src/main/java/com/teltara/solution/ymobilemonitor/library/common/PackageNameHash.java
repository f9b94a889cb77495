package com.teltara.solution.ymobilemonitor.library.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 라이선스 키와 비교할 패키지명의 MD5 해시 (소문자 16진수)
 */
public class PackageNameHash {
	public static String hash(String packageName) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(packageName.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
