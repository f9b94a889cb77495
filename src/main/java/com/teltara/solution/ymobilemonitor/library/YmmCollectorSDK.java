package com.teltara.solution.ymobilemonitor.library;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.teltara.solution.ymobilemonitor.library.common.PackageNameHash;
import com.teltara.solution.ymobilemonitor.library.common.ProcessListHelper;
import com.teltara.solution.ymobilemonitor.library.common.ToolKeyLookup;
import com.teltara.solution.ymobilemonitor.library.common.UuidHelper;
import com.teltara.solution.ymobilemonitor.library.common.encdecutil.SEEDUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YmmCollectorSDK {
	public static int CERT_OPT_ALL = 1;
	public static int CERT_OPT_COUNT = 2;
	public static int CERT_OPT_INFO = 3;
	public static int CERT_OPT_NOT = 4;
	/**
	 * This is the external storage root path. It is fixed once, when the class loads.
	 */
	private static final String storageRoot = "" + Environment.getExternalStorageDirectory();
	private static String[] suPaths = { "/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk",
			"/data/data/com/noshufou.android.su", "/system/xbin/who", "/system/xbin/whoami" };
	/**
	 * The same root-check paths, placed under external storage. They are checked only when no
	 * system path matched.
	 */
	private static String[] suPathsInStorage = { storageRoot + "/system/bin/su", storageRoot + "/system/xbin/su",
			storageRoot + "/system/app/SuperUser.apk", storageRoot + "/data/data/com/noshufou.android.su",
			storageRoot + "/system/xbin/who", storageRoot + "/system/xbin/whoami" };
	private Context context = null;
	private String encKey = "DEFAULT_ENC_KEY_PLACEHOLDER";
	private String searchAppName = "";
	private String natIp = "";
	private boolean privacyEnabled = true;
	private int certOption = CERT_OPT_NOT;
	private long limitTime = 2900;
	private String licenseKey = "";
	private String sdkVersion = "1.1.5";
	private String clientType = "";

	private FilenameFilter certFileFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			return ("npki".equalsIgnoreCase(name)) ? true : false;
		}
	};

	public YmmCollectorSDK() {
	}

	/**
	 * @param context
	 * @param encKey {@link string} SEED 암호화 키 (비어 있으면 기본 키 사용)
	 * @param targetCollect {@link string} 탐지 대상 App 리스트 (packageName) 최대 5개, 쉼표(,) 구분자
	 * @param natIp {@link string} NAT IP정보 (NAT 상황일경우)
	 * @param optPrivacy {@link boolean} 사용자의 전화번호 수집 정책에 따라 개인정보 접근 여부
	 * @param certOption {@link int} 저장소 인증서 정보범위 <br>
	 *               1 = CERT_OPT_ALL <br>
	 *               2 = CERT_OPT_COUNT <br>
	 *               3 = CERT_OPT_INFO <br>
	 *               4 = CERT_OPT_NOT
	 * @param limitTime {@link long} 인증서 최대 수집 시간 (ms)
	 * @param licenseKey {@link string} 라이선스 키
	 */
	public YmmCollectorSDK(Context context, String encKey, String targetCollect, String natIp, boolean optPrivacy, int certOption,
			long limitTime, String licenseKey) {
		this.context = context;
		// A null or empty encKey keeps the default key. setEncKeyString has no such guard and
		// stores the value as given.
		if (encKey != null && !"".equals(encKey)) {
			this.encKey = encKey;
		}
		this.searchAppName = targetCollect;
		this.natIp = natIp;
		this.privacyEnabled = optPrivacy;
		this.certOption = certOption;
		this.limitTime = limitTime;
		this.licenseKey = licenseKey;
	}

	/**
	 * 생성자에서 별도로 설정하는 항목을 분리한 setter 메서드
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 수집정보를 암호화할 SEED 암호화 키값
	 * @param encKey
	 */
	public void setEncKeyString(String encKey) {
		this.encKey = encKey;
	}

	/**
	 * 수집대상 Process명 리스트(최대5개, 구분자 "," 응용프로그램명)
	 * @param pckApps 쉼표(,)로 구분된 패키지명 목록
	 */
	public void setChkAppName(String pckApps) {
		this.searchAppName = pckApps;
	}

	/**
	 * NAT환경에서 실제 Public IP값을 알고 싶은 경우
	 * @param natIp
	 */
	public void setNatIp(String natIp) {
		this.natIp = natIp;
	}

	/**
	 * 서비스의 전화번호 수집시 사용자 정책에 따라 phoneNumber 수집 여부설정
	 * @param val
	 */
	public void setEnablePrivacy(boolean val) {
		this.privacyEnabled = val;
	}

	/**
	 * 저장소 인증서 정보수집 옵션
	 * @param certOption <br>
	 *            1 = CERT_OPT_ALL <br>
	 *            2 = CERT_OPT_COUNT <br>
	 *            3 = CERT_OPT_INFO <br>
	 *            4 = CERT_OPT_NOT
	 */
	public void setCertOption(int certOption) {
		this.certOption = certOption;
	}

	/**
	 * 인증서 정보수집 시 최대시간
	 * @param limit
	 */
	public void setLimitTime(long limit) {
		this.limitTime = limit;
	}

	/**
	 * 라이선스키 설정
	 * @param licenseKey 발급받은 라이선스 key값
	 */
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	/**
	 * YMM SDK 버전을 리턴
	 * @return sdkVersion {@link string} (예, 1.1.5)
	 */
	public String getSDKVersion() {
		return this.sdkVersion;
	}

	/**
	 * SEED로 복호화 하는 메서드
	 * @param textString 해독할 대상 원문 문자열
	 * @param decKeyString 해독할 대상 SEED 사전 공유 키 문자열
	 * @return {@link string} 복호화된 원문 문자열
	 * @throws Exception
	 */
	public static String decodeCollectorData(String textString, String decKeyString) throws Exception {
		int[] pbUserKey = SEEDUtil.getSeedRoundKey(decKeyString);
		return SEEDUtil.getSeedDecrypt(textString, pbUserKey);
	}

	/**
	 * JSON 문자열 생성자
	 * @param map
	 * @return string <br>
	 *         예) {"customerNo":"123123", "osType":"IOS"}
	 */
	public static String makeJSONString(Map<String, String> map) {
		// A null or empty map returns the marker string "NOT_FOUND_PARAMETER" instead of "{}".
		String ret = "NOT_FOUND_PARAMETER";
		JSONObject json = null;
		if (map != null && map.size() > 0) {
			json = new JSONObject(map);
			ret = json.toString();
		}
		return ret;
	}

	/**
	 * 간편화된 수집정보들을 수집하는 메서드 <br>
	 * (상세정보 접근 제한된 시스템정보 등이 제거됨)
	 * @return {@link Map} <br>
	 *         결과 코드(code)와 Json을 SEED로 암호화한 형태의 문자열 {"collectorData":"5HD2FCE3AP900PJGNAC49GG9DVH2ECN67OSCH2H2IAVKK6HQAO1O"}
	 */
	public Map<String, String> getBasicCollectorData() {
		Map<String, String> resultMap = new HashMap<String, String>();
		String ret = "NOT_FOUND_PARAMETER";
		String errorCD = "1000";
		boolean isLicensed = true;
		// 라이선스 키 유효성 검사
		if (this.licenseKey == null || "".equals(this.licenseKey)) {
			ret = "ERROR_NOT_FOUND_LICENSE_KEY";
			errorCD = "1003";
			isLicensed = false;
		} else {
			String encodeLicenseKey = this.licenseKey;
			try {
				String decode = decodeCollectorData(encodeLicenseKey, "LICENSE_DECODE_KEY_PLACEHOLDER");
				String[] licenseKeys = decode.split("[|]");
				if (licenseKeys == null || licenseKeys.length != 2) {
					// 부적절한 라이선스키
					ret = "ERROR_INVALID_LICENSE_KEY";
					errorCD = "1004";
					isLicensed = false;
				} else {
					String curPackageNm = this.context.getPackageName();
					String pckNameMd5Str = "";
					try {
						pckNameMd5Str = PackageNameHash.hash(curPackageNm);
					} catch (Exception e) {
						pckNameMd5Str = "";
					}
					if (!pckNameMd5Str.equals(licenseKeys[0])) {
						// 서비스 App 패키지명이 부적절한 라이선스 키
						ret = "ERROR_INVALID_APP_PACKAGE_NAME";
						errorCD = "1005";
						isLicensed = false;
					} else {
						String expireDate = licenseKeys[1];
						// Today is formatted and then parsed back, so both dates fall at midnight.
						// A license therefore stays valid through its whole expiry day and fails
						// only from the next day on.
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(cal.getTime());
						SimpleDateFormat vsdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date dateExpire = vsdf.parse(expireDate);
							Date dateCurrent = vsdf.parse(date);
							if (dateExpire.compareTo(dateCurrent) < 0) {
								// 유효기간만료
								ret = "ERROR_EXPIRE_DATE_LICENSE_KEY";
								errorCD = "1006";
								isLicensed = false;
							}
						} catch (ParseException pe) {
							// 날짜형식 오류
							ret = "ERROR_INVALID_DATE_TYPE";
							errorCD = "1007";
							isLicensed = false;
						}
					}
				}
			} catch (Exception e) {
				// 부적절한 라이선스키
				ret = "ERROR_INVALID_LICENSE_KEY";
				errorCD = "1004";
				isLicensed = false;
			}
		}

		if (isLicensed) {
			long startTime = System.currentTimeMillis();
			String osType = "android";
			String uuid2 = "";
			// This branch runs only after the license checks pass. If they fail, the result map
			// carries the license error code and message, and nothing is collected.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 인스턴스 생성으로 UuidHelper 초기화
			new UuidHelper(context);
			UUID uuid = null;
			UUID uuid3 = null;
			JSONObject json = null;
			// uuid3 is filled only for the "kdbbank" client type, and the same check below adds it
			// to the JSON. clientType is never assigned anywhere in this class, so it keeps its
			// initial "".
			if (this.clientType != null) {
				if ("kdbbank".equals(this.clientType)) {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
					uuid3 = UuidHelper.getUuid();
				} else {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
				}
			} else {
				uuid = UuidHelper.getUuid();
				uuid2 = ToolKeyLookup.getKey(context);
			}
			boolean isRooting = false;
			File[] suPathsList = this.toFiles(suPaths);
			isRooting = anyFileExists(suPathsList);
			if (!isRooting) {
				suPathsList = this.toFiles(suPathsInStorage);
				isRooting = anyFileExists(suPathsList);
			}
			String rooting = "N";
			if (isRooting) {
				rooting = "Y";
			}

			json = new JSONObject();
			// The code becomes 1002 once collection starts. It stays 1002 if a non-JSON exception
			// occurs before encryption, because that catch block leaves the code unchanged.
			errorCD = "1002";
			try {
				json.put("osType", osType);
				json.put("isRooting", rooting);
				json.put("uuid", uuid);
				json.put("uuid2", uuid2);
				if (this.clientType != null) {
					if ("kdbbank".equals(this.clientType)) {
						json.put("uuid3", uuid3);
					}
				}
				json.put("osVersion", Build.VERSION.RELEASE);
				json.put("model", Build.MODEL);
				json.put("deviceId", tm.getDeviceId());
				json.put("networkCountryCode", tm.getNetworkCountryIso());
				json.put("simCountryCode", tm.getSimCountryIso());
				json.put("networkOperator", tm.getNetworkOperator());
				json.put("simOperator", tm.getSimOperator());

				json.put("phoneType", getPhoneTypeName(tm.getPhoneType()));
				json.put("simSerialNumber", tm.getSimSerialNumber());
				json.put("subscriberId", tm.getSubscriberId());

				json.put("connectedNetworkInfo", getConnectedNetworkType());

				json.put("macAddress", getMacAddress3());
				json.put("isRoaming", this.isRoaming());
				json.put("natIp", this.natIp);
				json.put("createDt", getCreateDate());
				if (this.searchAppName == null || "".equals(this.searchAppName)) {
					// 체크대상 App 항목이 없을 경우
					json.put("flagSearchApp", "0");
				} else {
					int checkSearchAppResult = checkSearchAppFlag(this.searchAppName);
					json.put("flagSearchApp", String.valueOf(checkSearchAppResult));
				}
				// elapsed_tm is measured just before encryption, so it excludes the time spent
				// encrypting.
				long elapsedTime = System.currentTimeMillis() - startTime;
				json.put("elapsed_tm", String.valueOf(elapsedTime));
				// A setter can still blank the key after construction, so it is checked again
				// here. An empty key gives code 1000.
				if (this.encKey != null && !"".equals(this.encKey)) {
					int[] seedUserKey = SEEDUtil.getSeedRoundKey(this.encKey);
					ret = SEEDUtil.getSeedEncrypt(json.toString(), seedUserKey);
					// Newlines are removed from the encrypted text, so the result is a single
					// line.
					ret = ret.replaceAll("\n", "");
					errorCD = "0000";
				} else {
					ret = "ERROR_EMPTY_ENCRYPT_KEY";
					errorCD = "1000";
				}
			} catch (JSONException e) {
				ret = "ERROR_CREATE_JSON_COLLECTOR_DATA";
				errorCD = "1001";
			} catch (Exception e) {
				ret = "ERROR_ENCRYPT_COLLECTOR_DATA";
			}
		}

		resultMap.put("code", errorCD);
		resultMap.put("collectorData", ret);
		return resultMap;
	}

	/**
	 * 모든 수집정보들을 수집하는 메서드 <br>
	 * (상세정보 접근 제한된 시스템정보 등 포함)
	 * @return {@link Map} <br>
	 *         결과 코드(code)와 Json을 SEED로 암호화한 형태의 문자열 {"collectorData":"5HD2FCE3AP900PJGNAC49GG9DVH2ECN67OSCH2H2IAVKK6HQAO1O"}
	 */
	public Map<String, String> getAllCollectorData() {
		Map<String, String> resultMap = new HashMap<String, String>();
		String ret = "NOT_FOUND_PARAMETER";
		String errorCD = "1000";
		boolean isLicensed = true;
		// 라이선스 키 유효성 검사
		if (this.licenseKey == null || "".equals(this.licenseKey)) {
			ret = "ERROR_NOT_FOUND_LICENSE_KEY";
			errorCD = "1003";
			isLicensed = false;
		} else {
			String encodeLicenseKey = this.licenseKey;
			try {
				String decode = decodeCollectorData(encodeLicenseKey, "LICENSE_DECODE_KEY_PLACEHOLDER");
				String[] licenseKeys = decode.split("[|]");
				if (licenseKeys != null && licenseKeys.length == 2) {
					String curPackageNm = this.context.getPackageName();
					String pckNameMd5Str = "";
					try {
						pckNameMd5Str = PackageNameHash.hash(curPackageNm);
					} catch (Exception e) {
						pckNameMd5Str = "";
					}
					if (!pckNameMd5Str.equals(licenseKeys[0])) {
						// 서비스 App 패키지명이 부적절한 라이선스 키
						ret = "ERROR_INVALID_APP_PACKAGE_NAME";
						errorCD = "1005";
						isLicensed = false;
					} else {
						String expireDate = licenseKeys[1];
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(cal.getTime());
						SimpleDateFormat vsdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date dateExpire = vsdf.parse(expireDate);
							Date dateCurrent = vsdf.parse(date);
							if (dateExpire.compareTo(dateCurrent) < 0) {
								// 유효기간만료
								ret = "ERROR_EXPIRE_DATE_LICENSE_KEY";
								errorCD = "1006";
								isLicensed = false;
							}
						} catch (ParseException pe) {
							// 날짜형식 오류
							ret = "ERROR_INVALID_DATE_TYPE";
							errorCD = "1005";
							isLicensed = false;
						}
					}
				} else {
					// 부적절한 라이선스키
					ret = "ERROR_INVALID_LICENSE_KEY";
					errorCD = "1004";
					isLicensed = false;
				}
			} catch (Exception e) {
				// 부적절한 라이선스키
				ret = "ERROR_INVALID_LICENSE_KEY";
				errorCD = "1004";
				isLicensed = false;
			}
		}

		if (isLicensed) {
			long startTime = System.currentTimeMillis();
			String osType = "android";
			String uuid2 = "";
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 인스턴스 생성으로 UuidHelper 초기화
			new UuidHelper(context);
			UUID uuid = null;
			UUID uuid3 = null;
			JSONObject json = null;
			if (this.clientType != null) {
				if ("kdbbank".equals(this.clientType)) {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
					uuid3 = UuidHelper.getUuid();
				} else {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
				}
			} else {
				uuid = UuidHelper.getUuid();
				uuid2 = ToolKeyLookup.getKey(context);
			}
			boolean isRooting = false;
			File[] suPathsList = this.toFiles(suPaths);
			isRooting = anyFileExists(suPathsList);
			if (!isRooting) {
				suPathsList = this.toFiles(suPathsInStorage);
				isRooting = anyFileExists(suPathsList);
			}
			String rooting = "N";
			if (isRooting) {
				rooting = "Y";
			}
			json = new JSONObject();
			errorCD = "1002";
			try {
				json.put("osType", osType);
				json.put("isRooting", rooting);
				json.put("uuid", uuid);
				json.put("uuid2", uuid2);
				if (this.clientType != null) {
					if ("kdbbank".equals(this.clientType)) {
						json.put("uuid3", uuid3);
					}
				}
				json.put("osVersion", Build.VERSION.RELEASE);
				json.put("osVersionCode", getVersionCodeName());
				json.put("manufacturer", Build.MANUFACTURER);
				json.put("model", Build.MODEL);

				json.put("callState", getCallStateName(tm.getCallState()));
				json.put("dataState", getDataStateName(tm.getDataState()));
				json.put("deviceId", tm.getDeviceId());
				if (this.privacyEnabled) {
					json.put("lineNumber", tm.getLine1Number());
				}
				json.put("networkCountryCode", tm.getNetworkCountryIso());
				json.put("simCountryCode", tm.getSimCountryIso());
				json.put("networkOperator", tm.getNetworkOperator());
				json.put("simOperator", tm.getSimOperator());
				json.put("networkOperatorName", tm.getNetworkOperatorName());
				json.put("simOperatorName", tm.getSimOperatorName());
				json.put("networkType", getNetworkTypeName(tm.getNetworkType()));
				json.put("phoneType", getPhoneTypeName(tm.getPhoneType()));
				json.put("simSerialNumber", tm.getSimSerialNumber());
				json.put("simState", getSimStateName(tm.getSimState()));
				json.put("subscriberId", tm.getSubscriberId());

				json.put("connectedNetworkInfo", getConnectedNetworkType());

				json.put("macAddress", getMacAddress3());
				json.put("isRoaming", this.isRoaming());
				json.put("natIp", this.natIp);
				json.put("createDt", getCreateDate());
				if (this.searchAppName == null || "".equals(this.searchAppName)) {
					// 체크대상 App 항목이 없을 경우
					json.put("flagSearchApp", "0");
				} else {
					int checkSearchAppResult = checkSearchAppFlag(this.searchAppName);
					json.put("flagSearchApp", String.valueOf(checkSearchAppResult));
				}
				// For CERT_OPT_NOT, no certificate keys are written at all. When storage cannot be
				// listed, both certCount (as the number 0) and certInfo are written, whatever the
				// option.
				if (this.certOption != CERT_OPT_NOT) {
					Map<String, String> certResult = collectCertificates(startTime);
					if (certResult != null) {
						String certCount = certResult.get("certCount");
						String certInfo = certResult.get("certInfo");
						// Any certOption value outside 1–4 still runs the scan but adds no
						// certificate keys.
						if (this.certOption == CERT_OPT_COUNT) {
							json.put("certCount", certCount);
						} else if (this.certOption == CERT_OPT_INFO) {
							json.put("certInfo", certInfo);
						} else if (this.certOption == CERT_OPT_ALL) {
							json.put("certCount", certCount);
							json.put("certInfo", certInfo);
						}
					} else {
						json.put("certCount", 0);
						json.put("certInfo", "");
					}
				}
				long elapsedTime = System.currentTimeMillis() - startTime;
				json.put("elapsed_tm", String.valueOf(elapsedTime));
				if (this.encKey != null && !"".equals(this.encKey)) {
					int[] seedUserKey = SEEDUtil.getSeedRoundKey(this.encKey);
					ret = SEEDUtil.getSeedEncrypt(json.toString(), seedUserKey);
					ret = ret.replaceAll("\n", "");
					errorCD = "0000";
				} else {
					ret = "ERROR_EMPTY_ENCRYPT_KEY";
					errorCD = "1000";
				}
			} catch (JSONException e) {
				ret = "ERROR_CREATE_JSON_COLLECTOR_DATA";
				errorCD = "1001";
			} catch (Exception e) {
				ret = "ERROR_ENCRYPT_COLLECTOR_DATA";
			}
		}

		resultMap.put("code", errorCD);
		resultMap.put("collectorData", ret);
		return resultMap;

	}

	/**
	 * 모든 수집정보들을 수집하는 메서드 <br>
	 * (상세정보 접근 제한된 시스템정보 등 포함)
	 * @return {@link Map} <br>
	 *         결과 코드(code)와 Json을 SEED로 암호화한 형태의 문자열 {"collectorData":"5HD2FCE3AP900PJGNAC49GG9DVH2ECN67OSCH2H2IAVKK6HQAO1O"}
	 */
	public Map<String, String> getCollectorData() {
		Map<String, String> resultMap = new HashMap<String, String>();
		String ret = "NOT_FOUND_PARAMETER";
		String errorCD = "1000";
		boolean isLicensed = true;
		// 라이선스 키 유효성 검사
		if (this.licenseKey == null || "".equals(this.licenseKey)) {
			ret = "ERROR_NOT_FOUND_LICENSE_KEY";
			errorCD = "1003";
			isLicensed = false;
		} else {
			String encodeLicenseKey = this.licenseKey;
			try {
				String decode = decodeCollectorData(encodeLicenseKey, "LICENSE_DECODE_KEY_PLACEHOLDER");
				String[] licenseKeys = decode.split("[|]");
				if (licenseKeys != null && licenseKeys.length == 2) {
					String curPackageNm = this.context.getPackageName();
					String pckNameMd5Str = "";
					try {
						pckNameMd5Str = PackageNameHash.hash(curPackageNm);
					} catch (Exception e) {
						pckNameMd5Str = "";
					}
					if (!pckNameMd5Str.equals(licenseKeys[0])) {
						// 서비스 App 패키지명이 부적절한 라이선스 키
						ret = "ERROR_INVALID_APP_PACKAGE_NAME";
						errorCD = "1005";
						isLicensed = false;
					} else {
						String expireDate = licenseKeys[1];
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(cal.getTime());
						SimpleDateFormat vsdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date dateExpire = vsdf.parse(expireDate);
							Date dateCurrent = vsdf.parse(date);
							if (dateExpire.compareTo(dateCurrent) < 0) {
								// 유효기간만료
								ret = "ERROR_EXPIRE_DATE_LICENSE_KEY";
								errorCD = "1006";
								isLicensed = false;
							}
						} catch (ParseException pe) {
							// 날짜형식 오류
							ret = "ERROR_INVALID_DATE_TYPE";
							errorCD = "1005";
							isLicensed = false;
						}
					}
				} else {
					// 부적절한 라이선스키
					ret = "ERROR_INVALID_LICENSE_KEY";
					errorCD = "1004";
					isLicensed = false;
				}
			} catch (Exception e) {
				// 부적절한 라이선스키
				ret = "ERROR_INVALID_LICENSE_KEY";
				errorCD = "1004";
				isLicensed = false;
			}
		}

		if (isLicensed) {
			long startTime = System.currentTimeMillis();
			String osType = "android";
			String uuid2 = "";
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 인스턴스 생성으로 UuidHelper 초기화
			new UuidHelper(context);
			UUID uuid = null;
			UUID uuid3 = null;
			JSONObject json = null;
			if (this.clientType != null) {
				if ("kdbbank".equals(this.clientType)) {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
					uuid3 = UuidHelper.getUuid();
				} else {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
				}
			} else {
				uuid = UuidHelper.getUuid();
				uuid2 = ToolKeyLookup.getKey(context);
			}
			boolean isRooting = false;
			File[] suPathsList = this.toFiles(suPaths);
			isRooting = anyFileExists(suPathsList);
			if (!isRooting) {
				suPathsList = this.toFiles(suPathsInStorage);
				isRooting = anyFileExists(suPathsList);
			}
			String rooting = "N";
			if (isRooting) {
				rooting = "Y";
			}
			json = new JSONObject();
			errorCD = "1002";
			try {
				json.put("osType", osType);
				json.put("isRooting", rooting);
				json.put("uuid", uuid);
				json.put("uuid2", uuid2);
				if (this.clientType != null) {
					if ("kdbbank".equals(this.clientType)) {
						json.put("uuid3", uuid3);
					}
				}
				json.put("osVersion", Build.VERSION.RELEASE);
				json.put("osVersionCode", getVersionCodeName());
				json.put("manufacturer", Build.MANUFACTURER);
				json.put("model", Build.MODEL);

				json.put("callState", getCallStateName(tm.getCallState()));
				json.put("dataState", getDataStateName(tm.getDataState()));
				json.put("deviceId", tm.getDeviceId());
				if (this.privacyEnabled) {
					json.put("lineNumber", tm.getLine1Number());
				}
				json.put("networkCountryCode", tm.getNetworkCountryIso());
				json.put("simCountryCode", tm.getSimCountryIso());
				json.put("networkOperator", tm.getNetworkOperator());
				json.put("simOperator", tm.getSimOperator());
				json.put("networkOperatorName", tm.getNetworkOperatorName());
				json.put("simOperatorName", tm.getSimOperatorName());
				json.put("networkType", getNetworkTypeName(tm.getNetworkType()));
				json.put("phoneType", getPhoneTypeName(tm.getPhoneType()));
				json.put("simSerialNumber", tm.getSimSerialNumber());
				json.put("simState", getSimStateName(tm.getSimState()));
				json.put("subscriberId", tm.getSubscriberId());

				json.put("connectedNetworkInfo", getConnectedNetworkType());

				json.put("macAddress", getMacAddress3());
				json.put("isRoaming", this.isRoaming());
				json.put("natIp", this.natIp);
				json.put("createDt", getCreateDate());
				if (this.searchAppName == null || "".equals(this.searchAppName)) {
					// 체크대상 App 항목이 없을 경우
					json.put("flagSearchApp", "0");
				} else {
					int checkSearchAppResult = checkSearchAppFlag(this.searchAppName);
					json.put("flagSearchApp", String.valueOf(checkSearchAppResult));
				}
				if (this.certOption != CERT_OPT_NOT) {
					Map<String, String> certResult = collectCertificates(startTime);
					if (certResult != null) {
						String certCount = certResult.get("certCount");
						String certInfo = certResult.get("certInfo");
						if (this.certOption == CERT_OPT_COUNT) {
							json.put("certCount", certCount);
						} else if (this.certOption == CERT_OPT_INFO) {
							json.put("certInfo", certInfo);
						} else if (this.certOption == CERT_OPT_ALL) {
							json.put("certCount", certCount);
							json.put("certInfo", certInfo);
						}
					} else {
						json.put("certCount", 0);
						json.put("certInfo", "");
					}
				}
				long elapsedTime = System.currentTimeMillis() - startTime;
				json.put("elapsed_tm", String.valueOf(elapsedTime));
				if (this.encKey != null && !"".equals(this.encKey)) {
					int[] seedUserKey = SEEDUtil.getSeedRoundKey(this.encKey);
					ret = SEEDUtil.getSeedEncrypt(json.toString(), seedUserKey);
					ret = ret.replaceAll("\n", "");
					errorCD = "0000";
				} else {
					ret = "ERROR_EMPTY_ENCRYPT_KEY";
					errorCD = "1000";
				}
			} catch (JSONException e) {
				ret = "ERROR_CREATE_JSON_COLLECTOR_DATA";
				errorCD = "1001";
			} catch (Exception e) {
				ret = "ERROR_ENCRYPT_COLLECTOR_DATA";
			}
		}

		resultMap.put("code", errorCD);
		resultMap.put("collectorData", ret);
		return resultMap;

	}
	
	
	/**
	 * 테스트용 메서드 (타임아웃 등의 개발 테스트용)사용하지마세요.
	 * @param testCD 1: 지연, 2: 일부 항목 비움 + 지연, 3: 빈 JSON 암호화
	 */
	public Map<String, String> getCollectorDataForTest(int testCD) {
		Map<String, String> resultMap = new HashMap<String, String>();
		String ret = "NOT_FOUND_PARAMETER";
		String errorCD = "1000";
		boolean isLicensed = true;
		// 라이선스 키 유효성 검사
		if (this.licenseKey == null || "".equals(this.licenseKey)) {
			ret = "ERROR_NOT_FOUND_LICENSE_KEY";
			errorCD = "1003";
			isLicensed = false;
		} else {
			String encodeLicenseKey = this.licenseKey;
			try {
				String decode = decodeCollectorData(encodeLicenseKey, "LICENSE_DECODE_KEY_PLACEHOLDER");
				String[] licenseKeys = decode.split("[|]");
				if (licenseKeys != null && licenseKeys.length == 2) {
					String curPackageNm = this.context.getPackageName();
					String pckNameMd5Str = "";
					try {
						pckNameMd5Str = PackageNameHash.hash(curPackageNm);
					} catch (Exception e) {
						pckNameMd5Str = "";
					}
					if (!pckNameMd5Str.equals(licenseKeys[0])) {
						// 서비스 App 패키지명이 부적절한 라이선스 키
						ret = "ERROR_INVALID_APP_PACKAGE_NAME";
						errorCD = "1005";
						isLicensed = false;
					} else {
						String expireDate = licenseKeys[1];
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(cal.getTime());
						SimpleDateFormat vsdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date dateExpire = vsdf.parse(expireDate);
							Date dateCurrent = vsdf.parse(date);
							if (dateExpire.compareTo(dateCurrent) < 0) {
								// 유효기간만료
								ret = "ERROR_EXPIRE_DATE_LICENSE_KEY";
								errorCD = "1006";
								isLicensed = false;
							}
						} catch (ParseException pe) {
							// 날짜형식 오류
							ret = "ERROR_INVALID_DATE_TYPE";
							errorCD = "1005";
							isLicensed = false;
						}
					}
				} else {
					// 부적절한 라이선스키
					ret = "ERROR_INVALID_LICENSE_KEY";
					errorCD = "1004";
					isLicensed = false;
				}
			} catch (Exception e) {
				// 부적절한 라이선스키
				ret = "ERROR_INVALID_LICENSE_KEY";
				errorCD = "1004";
				isLicensed = false;
			}
		}

		if (isLicensed) {
			long startTime = System.currentTimeMillis();
			String osType = "android";
			String uuid2 = "";
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 인스턴스 생성으로 UuidHelper 초기화
			new UuidHelper(context);
			UUID uuid = null;
			UUID uuid3 = null;
			JSONObject json = null;
			if (this.clientType != null) {
				if ("kdbbank".equals(this.clientType)) {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
					uuid3 = UuidHelper.getUuid();
				} else {
					uuid = UuidHelper.getUuid();
					uuid2 = ToolKeyLookup.getKey(context);
				}
			} else {
				uuid = UuidHelper.getUuid();
				uuid2 = ToolKeyLookup.getKey(context);
			}
			boolean isRooting = false;
			File[] suPathsList = this.toFiles(suPaths);
			isRooting = anyFileExists(suPathsList);
			if (!isRooting) {
				suPathsList = this.toFiles(suPathsInStorage);
				isRooting = anyFileExists(suPathsList);
			}
			String rooting = "N";
			if (isRooting) {
				rooting = "Y";
			}
			json = new JSONObject();
			errorCD = "1002";
			try {
				json.put("osType", osType);
				json.put("isRooting", rooting);
				json.put("uuid", uuid);
				if (testCD == 2) {
					json.put("uuid2", "");
					json.put("osVersion", "");
					json.put("osVersionCode", "");
				} else {
					json.put("uuid2", uuid2);
					json.put("osVersion", Build.VERSION.RELEASE);
					json.put("osVersionCode", getVersionCodeName());
				}
				if (this.clientType != null) {
					if ("kdbbank".equals(this.clientType)) {
						json.put("uuid3", uuid3);
					}
				}
				json.put("manufacturer", Build.MANUFACTURER);
				json.put("model", Build.MODEL);

				json.put("callState", getCallStateName(tm.getCallState()));
				json.put("dataState", getDataStateName(tm.getDataState()));
				json.put("deviceId", tm.getDeviceId());
				if (this.privacyEnabled) {
					json.put("lineNumber", tm.getLine1Number());
				}
				json.put("networkCountryCode", tm.getNetworkCountryIso());
				json.put("simCountryCode", tm.getSimCountryIso());
				json.put("networkOperator", tm.getNetworkOperator());
				json.put("simOperator", tm.getSimOperator());
				if (testCD == 2) {
					json.put("networkOperatorName", "");
					json.put("simOperatorName", "");
					json.put("networkType", "");
					json.put("phoneType", "");
				} else {
					json.put("networkOperatorName", tm.getNetworkOperatorName());
					json.put("simOperatorName", tm.getSimOperatorName());
					json.put("networkType", getNetworkTypeName(tm.getNetworkType()));
					json.put("phoneType", getPhoneTypeName(tm.getPhoneType()));
				}
				json.put("simSerialNumber", tm.getSimSerialNumber());
				json.put("simState", getSimStateName(tm.getSimState()));
				json.put("subscriberId", tm.getSubscriberId());

				json.put("connectedNetworkInfo", getConnectedNetworkType());

				if (testCD == 2) {
					json.put("macAddress", "");
					json.put("isRoaming", "");
					json.put("natIp", "");
					json.put("createDt", "");
				} else {
					json.put("macAddress", getMacAddress3());
					json.put("isRoaming", this.isRoaming());
					json.put("natIp", this.natIp);
					json.put("createDt", getCreateDate());
				}
				
				if (this.searchAppName == null || "".equals(this.searchAppName)) {
					// 체크대상 App 항목이 없을 경우
					json.put("flagSearchApp", "0");
				} else {
					int checkSearchAppResult = checkSearchAppFlag(this.searchAppName);
					json.put("flagSearchApp", String.valueOf(checkSearchAppResult));
				}
				if (this.certOption != CERT_OPT_NOT) {
					Map<String, String> certResult = collectCertificates(startTime);
					if (certResult != null) {
						String certCount = certResult.get("certCount");
						String certInfo = certResult.get("certInfo");
						if (this.certOption == CERT_OPT_COUNT) {
							json.put("certCount", certCount);
						} else if (this.certOption == CERT_OPT_INFO) {
							json.put("certInfo", certInfo);
						} else if (this.certOption == CERT_OPT_ALL) {
							json.put("certCount", certCount);
							json.put("certInfo", certInfo);
						}
					} else {
						json.put("certCount", 0);
						json.put("certInfo", "");
					}
				}

				// A 4-second delay added here makes elapsed_tm exceed the default limitTime of
				// 2900 ms.
				if (testCD == 1 || testCD == 2) {
					Thread.sleep(4000);
				}

				long elapsedTime = System.currentTimeMillis() - startTime;
				json.put("elapsed_tm", String.valueOf(elapsedTime));
				// Option 3 drops every collected field, so an empty JSON object "{}" is encrypted.
				if (testCD == 3) {
					json = new JSONObject();
				}
				
				if (this.encKey != null && !"".equals(this.encKey)) {
					int[] seedUserKey = SEEDUtil.getSeedRoundKey(this.encKey);
					ret = SEEDUtil.getSeedEncrypt(json.toString(), seedUserKey);
					ret = ret.replaceAll("\n", "");
					errorCD = "0000";
				} else {
					ret = "ERROR_EMPTY_ENCRYPT_KEY";
					errorCD = "1000";
				}
			} catch (JSONException e) {
				ret = "ERROR_CREATE_JSON_COLLECTOR_DATA";
				errorCD = "1001";
			} catch (Exception e) {
				ret = "ERROR_ENCRYPT_COLLECTOR_DATA";
			}
		}

		resultMap.put("code", errorCD);
		resultMap.put("collectorData", ret);
		return resultMap;
	}

	/*****************************************************************************************************/
	public static String nvl(Object value) {
		return null != value ? value.toString() : "";
	}

	public static String nvl(Object value, String replacement) {
		return null != value ? value.toString() : replacement;
	}

	/**
	 * Uses reflection to find the Build.VERSION_CODES constant name whose value equals the running
	 * SDK_INT. If more than one constant matches, the last one found wins. If none matches, the
	 * result is "", unless a reflection error left an error text in name.
	 */
	private static String getVersionCodeName() {
		String name = "";
		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			int value = -1;
			try {
				value = field.getInt(new Object());
			} catch (IllegalArgumentException ex) {
				name = "잘못된 인자값";
			} catch (IllegalAccessException ex) {
				name = "접근 권한 없음";
			} catch (NullPointerException ex) {
				name = "NullPointerException";
			}
			// The value stays -1 when reading the field fails, so a failed read never matches a
			// real SDK level.
			if (value == Build.VERSION.SDK_INT) {
				name = fieldName;
			}
		}
		return name;
	}

	private String getConnectedNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		// With no active network, or one that is neither connected nor connecting, the result
		// stays "UNKNOWN". A connected network of any type other than Wi-Fi or mobile also stays
		// "UNKNOWN".
		boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

		String connectedNetwork = "UNKNOWN";

		if (isConnected) {

			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

				connectedNetwork = "WIFI";

			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

				// For a mobile connection, the result is the radio subtype name, such as "LTE",
				// instead of a fixed label.
				connectedNetwork = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo().getSubtypeName();
			}
		}

		return connectedNetwork;
	}
	
	/**
	 * android OS 버젼에 따라 mac주소 수집 (marshmallow 이상 부터는 WifiManager로 로컬 맥주소 수집 불가) 
	 * @return 콜론(:)으로 구분된 MAC 주소
	 */
	private String getMacAddress3() {

		String macAddress = "02:00:00:00:00:00";

		// From API 23, the MAC address is read from the wlan0 interface. Below 23, WifiManager is
		// used. If wlan0 is absent or any error occurs, the placeholder value set above is
		// returned.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			try {
				List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface nif : all) {
					if (nif.getName().equalsIgnoreCase("wlan0")) {
						byte[] macBytes = nif.getHardwareAddress();
						if (macBytes == null) {
							macAddress = "02:00:00:00:00:00";;
						}
						StringBuilder res1 = new StringBuilder();
						for (byte b : macBytes) {
							res1.append(String.format("%02X", b & 0xFF) + ":");
						}

						// Drops the trailing ":" left by the loop. For example, bytes 0A 1B give
						// "0A:1B".
						if (res1.length() > 0) {
							res1.deleteCharAt(res1.length() - 1);
						}
						macAddress = res1.toString();
					}
				}
			} catch (Exception ex) {

			}
		} else {
			WifiManager wifiMan = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
		}
		return macAddress;
	}

	private static String getCreateDate() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(cal.getTime());
		return date;
	}

	/**
	 * processName 과 실행 Process Name 비교해서 수집
	 * 
	 * @param pckApps
	 * @return {0: 미설치, 1: 설치, 2: 실행}
	 */
	@SuppressWarnings("deprecation")
	private int checkSearchAppFlag(String pckApps) {
		int rCode = 0; // 0: 미설치, 1: 설치, 2: 실행

		// Splitting on "," means an entry made only of spaces becomes "" after trimming and is
		// looked up as a package name.
		String[] pckList = pckApps.split(",");
		if (pckList.length > 5)
			return rCode;

		for (int i = 0; i < pckList.length; i++) {
			String chkPckName = pckList[i].trim();
			try {
				this.context.getPackageManager().getPackageInfo(chkPckName, PackageManager.GET_ACTIVITIES);
				rCode = 1;
				if (android.os.Build.VERSION.SDK_INT >= 24) {
					UsageStatsManager sUsageStatsManager = (UsageStatsManager) this.context.getSystemService("usagestats");
					long endTime = System.currentTimeMillis();
					// Looks back one minute, which is 60,000 ms. Any package present in the daily
					// usage buckets that overlap this window counts as running.
					long beginTime = endTime - (1000 * 60 * 1);

					List<UsageStats> stats = sUsageStatsManager.queryUsageStats(
							UsageStatsManager.INTERVAL_DAILY,
							beginTime, endTime);
					// 최근 1분간 사용 기록으로 실행 여부 판단

					if (stats != null && stats.size() > 0) {
						boolean foreground = false;
						Iterator<UsageStats> it = stats.iterator();
						while (it.hasNext()) {
							UsageStats temp = it.next();
							if (temp.getPackageName().equals(chkPckName)) {
								foreground = true; // 실행 상태
								break;
							}
						}
						if (foreground) {
							rCode = 2;
							return rCode;
						}
					}
				} else if (android.os.Build.VERSION.SDK_INT >= 21) {
					Iterator<ProcessListHelper.ProcessEntry> it = ProcessListHelper.getRunningProcesses().iterator();
					while (it.hasNext()) {
						ProcessListHelper.ProcessEntry temp = it.next();
						if (temp.name.equals(chkPckName)) {
							rCode = 2;
							return rCode;
						}
					}
				} else {
					ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
					// app 실행 여부 확인
					Iterator<ActivityManager.RunningAppProcessInfo> it = appProcesses.iterator();
					while (it.hasNext()) {
						ActivityManager.RunningAppProcessInfo temp = it.next();
						if (temp.processName.equals(chkPckName)) {
							rCode = 2;
							return rCode;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException nameExc) {
				// 미설치 앱은 이전 결과를 유지
			}
		}
		return rCode;
	}

	/**
	 * Scans every folder named npki, in any letter case, directly under external storage, and
	 * returns the count of certificates found plus their details. The time limit is measured from
	 * st, the caller's start time, so time already spent collecting device data counts against
	 * limitTime. Returns null only when the storage root cannot be listed.
	 */
	private Map<String, String> collectCertificates(long st) {
		java.io.FileInputStream fis = null;
		String certInfo = "";
		int certCount = 0;
		String sdCardStr = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f = new File(sdCardStr);
		// 루트 경로에 Npki 폴더를 filter 한다.
		File[] targetDir = f.listFiles(certFileFilter);
		if (targetDir == null)
			return null;
		for (int i = 0; i < targetDir.length; i++) {
			String targetPath = targetDir[i].getAbsolutePath();
			File targetF = new File(targetPath);
			List<File> derFiles = new ArrayList<File>();
			collectDerFiles(targetF, derFiles);
			X509Certificate cert = null;
			if (derFiles.size() > 0) { // .der 확장자 파일 Filter 성공한 경우
				for (int k = 0; k < derFiles.size(); k++) {
					File realDer = derFiles.get(k);
					try {
						fis = new java.io.FileInputStream(realDer);
						CertificateFactory cf = CertificateFactory.getInstance("X509");
						cert = (X509Certificate) cf.generateCertificate(fis);
						String issueDn = "";
						if (cert.getIssuerDN() != null) {
							issueDn = cert.getIssuerDN().toString();
						}
						String cn = findDnValue(issueDn, "CN=");
						Pattern p = Pattern.compile("(?i)rootca");
						Matcher m = p.matcher(cn); // ROOTCA 포함 인증서 제외
						boolean rootCAFilter = m.find();
						// A certificate is counted only if it has an issuer DN and that issuer's
						// CN does not contain "rootca" in any letter case.
						if (!"".equals(issueDn) && !rootCAFilter) {
							certCount++;
							// certCount keeps rising past 50, but certInfo holds details for only
							// the first 50 certificates. With 60 matches, certCount is "60" and
							// certInfo has 50 entries.
							if (certCount <= 50) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								// Entries are joined with ":" and no separator comes before the
								// first one. Example: "A, IssueDate=..., ExpireDate=...:B,
								// IssueDate=...".
								if (certInfo == null || "".equals(certInfo))
									certInfo = certInfo + cert.getSubjectDN() + ", IssueDate="
											+ sdf.format(cert.getNotBefore()) + ", ExpireDate="
											+ sdf.format(cert.getNotAfter());
								else
									certInfo = certInfo + ":" + cert.getSubjectDN() + ", IssueDate="
											+ sdf.format(cert.getNotBefore()) + ", ExpireDate="
											+ sdf.format(cert.getNotAfter());
							}
						} // end if
					} catch (java.io.FileNotFoundException ex) {
						// 파일 없는 경우
					} catch (java.security.cert.CertificateException certException) {
						// 인증서 예외 처리
						// not target certificate
					} finally {
						try {
							if (fis != null)
								fis.close();
						} catch (java.io.IOException exx) {
							// 오류 처리
						}
					}
					long endST = System.currentTimeMillis();
					long deltaST = endST - st;
					// The deadline is checked after each file, so one parse can run past
					// limitTime. The break leaves only the current npki folder; the next folder
					// still starts, but stops after its first file once the limit has passed.
					// Example: with st at 0 ms and limitTime 2900, a file finishing at 3000 ms
					// ends that folder's loop.
					if (deltaST >= this.limitTime)
						break;
				}
			} // end if derFiles
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("certCount", String.valueOf(certCount));
		map.put("certInfo", certInfo);

		return map;
	}

	/**
	 * Walks the tree depth-first and appends every regular file whose name ends in lowercase
	 * ".der" to derFiles, in listing order.
	 */
	private static void collectDerFiles(File f, List<File> derFiles) {
		if (f == null || derFiles == null)
			return;
		if (f.isDirectory()) { // 파일이 디렉토리면..
			File[] subFile = f.listFiles();
			for (File aSubFile : subFile) {
				collectDerFiles(aSubFile, derFiles);
			}
		} else {
			if (f.isFile()) { // 파일이면
				String fName = f.getName();
				if (fName.endsWith(".der")) { // .der 확장자 파일 Filter 성공
					derFiles.add(f);
				}
			}
		}
	}

	/**
	 * Returns the text after the first "=" in the first comma-separated part of dns that contains
	 * find, trimmed. Returns "" when no part matches. Because the split is on plain commas, a
	 * value that itself holds a comma is cut short.
	 */
	private static String findDnValue(String dns, String find) {
		String[] dnList = dns.split(",");
		for (int i = 0; i < dnList.length; i++) {
			String nvalue = dnList[i];
			if (nvalue.contains(find)) {
				String[] strCn = nvalue.trim().split("=");
				if (strCn[1] != null)
					return strCn[1].trim();
			}
		}
		return "";
	}

	private static File[] toFiles(String[] paths) {
		File[] files = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = new File(paths[i]);
		}

		return files;
	}

	/**
	 * Only an existing regular file counts, so a directory at one of these paths is ignored. Null
	 * entries are skipped.
	 */
	private static boolean anyFileExists(File... files) {
		boolean result = false;
		for (File f : files) {
			if (f == null)
				continue;

			if (f.exists() && f.isFile()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * 로밍상태 체크
	 * 
	 * @return {String isRoaming: Y /isRoaming: N}
	 */
	public String isRoaming() {
		String returnValue = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "Y" or "N", never "".
		if (tm.isNetworkRoaming())
			returnValue = "Y";
		else
			returnValue = "N";

		return returnValue;
	}

	private static String getCallStateName(int callState) {
		String callStateName = "";
		switch (callState) {
		case TelephonyManager.CALL_STATE_IDLE:
			callStateName = "CALL_STATE_IDLE";
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			callStateName = "CALL_STATE_RINGING";
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			callStateName = "CALL_STATE_OFFHOOK";
			break;
		}

		return callStateName;
	}

	private static String getDataStateName(int dataState) {
		String dataStateName = "";
		switch (dataState) {
		case TelephonyManager.DATA_DISCONNECTED:
			dataStateName = "DATA_DISCONNECTED";
			break;
		case TelephonyManager.DATA_CONNECTING:
			dataStateName = "DATA_CONNECTING";
			break;
		case TelephonyManager.DATA_CONNECTED:
			dataStateName = "DATA_CONNECTED";
			break;
		case TelephonyManager.DATA_SUSPENDED:
			dataStateName = "DATA_SUSPENDED";
			break;
		}

		return dataStateName;
	}

	private static String getNetworkTypeName(int networkType) {
		String networkTypeName = "";
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeName = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeName = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeName = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeName = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeName = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeName = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeName = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeName = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeName = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeName = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkTypeName = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkTypeName = "EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkTypeName = "UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeName = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkTypeName = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkTypeName = "HSPAP";
			break;
		}

		return networkTypeName;
	}

	private static String getPhoneTypeName(int phoneType) {
		String phoneTypeName = "";
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			phoneTypeName = "NONE";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneTypeName = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneTypeName = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			phoneTypeName = "SIP";
			break;
		}

		return phoneTypeName;
	}

	private static String getSimStateName(int simState) {
		String simStateName = "";
		switch (simState) {
		case TelephonyManager.SIM_STATE_READY:
			simStateName = "SIM_STATE_READY";
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			simStateName = "SIM_STATE_ABSENT";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			simStateName = "SIM_STATE_PIN_REQUIRED";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simStateName = "SIM_STATE_PUK_REQUIRED";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			simStateName = "SIM_STATE_NETWORK_LOCKED";
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simStateName = "SIM_STATE_UNKNOWN";
			break;

		}

		return simStateName;
	}
}
