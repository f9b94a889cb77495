/*
 * Lists the required and optional runtime permissions with the Android versions each applies to,
 * and picks the ones matching the running SDK once, when the object is first loaded.
 */
package co.kr.braterex.youfirsttab.module.permission

import android.Manifest
import android.os.Build

object Permissions {
    // 필수 권한
    private val requirePermissions = arrayOf(
        /**
         * 알림 권한은 TIRAMISU 이상 버전에서만 필수 권한으로 설정
         */
        PermissionData(
            permission = Manifest.permission.POST_NOTIFICATIONS,
            minVersion = Build.VERSION_CODES.TIRAMISU
        ),

        PermissionData(
            permission = Manifest.permission.READ_PHONE_STATE,
        ),

        /**
         * TIRAMISU 버전은 READ_EXTERNAL_STORAGE 권한 제거
         */
        PermissionData(
            permission = Manifest.permission.READ_EXTERNAL_STORAGE,
            maxVersion = Build.VERSION_CODES.S_V2
        ),
    )

    // 선택권한
    private val optionalPermissions = arrayOf<PermissionData>()

    /**
     * Bounds are inclusive. On SDK 33: POST_NOTIFICATIONS (33..MAX) and READ_PHONE_STATE (default
     * 19..MAX) are kept, and READ_EXTERNAL_STORAGE (19..32) is dropped.
     */
    val targetRequiredPermission: List<String> = requirePermissions.filter {
        Build.VERSION.SDK_INT in it.minVersion..it.maxVersion
    }.map { it.permission }

    /**
     * optionalPermissions is declared empty here, so this list is empty too.
     */
    val targetOptionalPermission: List<String> = optionalPermissions.filter {
        Build.VERSION.SDK_INT in it.minVersion..it.maxVersion
    }.map { it.permission }
}
