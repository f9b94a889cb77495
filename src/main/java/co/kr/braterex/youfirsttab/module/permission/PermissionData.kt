package co.kr.braterex.youfirsttab.module.permission

import android.os.Build

/**
 * PermissionData
 *
 * @property permission 권한명 [Manifest.permission]
 * @property minVersion 대상 Android OS 버전 Ex.[Build.VERSION_CODES.JELLY_BEAN_MR2]
 * @property maxVersion 권한이 유지되는 대상 Android OS 버전 Ex.[Build.VERSION_CODES.KITKAT]
 */
data class PermissionData(
    val permission:String,
    val minVersion:Int = Build.VERSION_CODES.KITKAT,
    val maxVersion:Int = Int.MAX_VALUE
)
