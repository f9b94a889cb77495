/*
 * Decides whether the app's required runtime permissions are in place and reports GRANTED or
 * DENIED to a registered listener, showing PermissionDialogFragment when they are not. The
 * constructor registers a fragment-result listener for PERMISSION_REQUEST on the given
 * FragmentManager, so the dialog's outcome comes back through permissionDialogResult, which stores
 * it in SharedPreferences and then forwards it. Call setResultListener before check(), because
 * check() may report synchronously.
 */
package co.kr.braterex.youfirsttab.module.permission

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * 앱 권한 체크 매니저
 *
 */
class PermissionChecker(
    private val requestFragmentManager: FragmentManager,
    private val context: Context,
    lifecycleOwner: LifecycleOwner
) {

    /**
     * Uses parentFragmentManager and viewLifecycleOwner, so this form must be built once the
     * fragment is attached and its view exists; the listener registration then lives only as long
     * as that view.
     */
    constructor(fragment: Fragment) : this(
        fragment.parentFragmentManager,
        fragment.requireContext(),
        fragment.viewLifecycleOwner
    )

    constructor(activity: FragmentActivity) : this(
        activity.supportFragmentManager,
        activity,
        activity
    )

    interface PermissionResultListener {
        fun setResult(result: PermissionResult)
    }

    private var listener: PermissionResultListener? = null
    private val preference: SharedPreferences =
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
    /**
     * Any result other than DENIED, including a Bundle with no PermissionResult (null), is treated
     * as granted and stored as true.
     */
    private val permissionDialogResult: (String, Bundle) -> Unit = { _, bundle ->
        when (bundle.getParcelable(PermissionDialogFragment.PERMISSION_RESULT) as PermissionResult?) {
            PermissionResult.DENIED -> {
                preference.edit().putBoolean(PERMISSION_GRANTED, false).apply()
                listener?.setResult(PermissionResult.DENIED)
            }
            else -> {
                preference.edit().putBoolean(PERMISSION_GRANTED, true).apply()
                listener?.setResult(PermissionResult.GRANTED)
            }
        }
    }

    init {
        requestFragmentManager.setFragmentResultListener(
            PermissionDialogFragment.PERMISSION_REQUEST, lifecycleOwner, permissionDialogResult
        )
    }

    fun setResultListener(listener: PermissionResultListener): PermissionChecker {
        this.listener = listener
        return this
    }

    fun check() {
        if (checkRequiredPermissionIsGranted()) {
            listener?.setResult(PermissionResult.GRANTED)
        } else if (!requestFragmentManager.isDestroyed) {
            PermissionDialogFragment().show(requestFragmentManager, "PermissionDialogFragment")
        }
    }

    private fun checkRequiredPermissionIsGranted(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)  return true

        // When this SDK level requires no permission, the stored flag decides: if it is absent or
        // false, this returns false and the dialog is shown once. After the dialog reports
        // granted, all{} over the empty list returns true.
        if (Permissions.targetRequiredPermission.isEmpty() && !preference.getBoolean(PERMISSION_GRANTED, false)) return false

        return Permissions.targetRequiredPermission.all {
            // Compares against PERMISSION_DENIED instead of requiring PERMISSION_GRANTED, so any
            // other status also passes.
            context.checkSelfPermission(it) != PackageManager.PERMISSION_DENIED
        }
    }

    companion object {
        /**
         * TAG also names the SharedPreferences file that holds the granted flag.
         */
        private const val TAG = "IntroActivity"
        private const val PERMISSION_GRANTED = "permissionGranted"
    }
}
