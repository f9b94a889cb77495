package com.teltara.solution.ymobilemonitor.library.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 앱 설치 단위의 UUID. 처음 생성한 값을 SharedPreferences 에 저장해 두고 이후에는 같은 값을 돌려준다.
 * 인스턴스를 생성해야 getUuid 가 값을 가진다.
 */
public class UuidHelper {
	private static final String PREFS_FILE = "ymm_device_id";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static UUID uuid;

	public UuidHelper(Context context) {
		synchronized (UuidHelper.class) {
			if (uuid == null) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
				String id = prefs.getString(PREFS_DEVICE_ID, null);
				if (id == null) {
					id = UUID.randomUUID().toString();
					prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
				}
				uuid = UUID.fromString(id);
			}
		}
	}

	public static UUID getUuid() {
		return uuid;
	}
}
