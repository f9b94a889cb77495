/*
 * Outcome of the permission flow, Parcelable so it fits in the result Bundle.
 */
package co.kr.braterex.youfirsttab.module.permission

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PermissionResult: Parcelable {
    GRANTED,
    DENIED,
}
