/*
 * Shows a non-cancellable dialog whose button requests the required and optional permissions
 * together. It reports the outcome to its FragmentManager as a fragment result under
 * PERMISSION_REQUEST, with a PermissionResult stored under PERMISSION_RESULT. Below SDK M it
 * reports granted at once. Only refused required permissions count: depending on whether the
 * system still suggests a rationale, the user is either asked again through a second dialog or
 * sent to the app's settings screen.
 */
package co.kr.braterex.youfirsttab.module.permission

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS
import android.view.View
import android.widget.Button
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import co.kr.braterex.youfirsttab.R

class PermissionDialogFragment : DialogFragment() {

    /**
     * The empty callback is tied to this fragment's lifecycle, so back presses are swallowed while
     * the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // consume back presses while the dialog is shown
        requireActivity().onBackPressedDispatcher.addCallback(this) {}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val layoutInflater = requireActivity().layoutInflater
            val view: View = layoutInflater.inflate(R.layout.dialog_permission, null)
            val builder = AlertDialog.Builder(it)
                .setView(view)
            view.findViewById<Button>(R.id.button).setOnClickListener {
                requestPermission()
            }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onStart() {
        super.onStart()
        // With isCancelable false, neither a touch outside the dialog nor the back key can dismiss
        // it without a result.
        isCancelable = false
    }

    /**
     * Registered in the property initializer because registerForActivityResult must run before the
     * fragment is created. The result maps each permission to whether it was granted. Example:
     * {POST_NOTIFICATIONS=true, READ_PHONE_STATE=false} with both required leaves
     * [READ_PHONE_STATE], so the refusal path runs.
     */
    private val permissionResult: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            result.filter { !it.value && Permissions.targetRequiredPermission.contains(it.key) }
                .keys.toList().let {
                    if (it.isEmpty()) {
                        permissionGranted()
                    } else {
                        // Only the first refused required permission decides which path is taken.
                        it.first().let { permission ->
                            // 거부했을 경우
                            when (requireActivity().shouldShowRequestPermissionRationale(permission)) {
                                // 다시보지 않기 체크시
                                !true -> {
                                    // `!true` is false, so this branch runs when
                                    // shouldShowRequestPermissionRationale returns false. It sets
                                    // no fragment result and leaves this fragment open, so the
                                    // listener hears nothing until the user taps the button again.
                                    AlertDialog.Builder(requireContext())
                                        .setMessage(R.string.app_auth_denied_message)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.goto_auth_setting) { _, _ ->
                                            try {
                                                Intent(ACTION_APPLICATION_DETAILS_SETTINGS).run {
                                                    data = Uri.fromParts(
                                                        "package",
                                                        requireContext().packageName,
                                                        null
                                                    )
                                                    startActivity(this)
                                                }
                                            } catch (e: ActivityNotFoundException) {
                                                // Falls back to the general application list if no
                                                // activity handles the app-details screen.
                                                startActivity(Intent(ACTION_MANAGE_APPLICATIONS_SETTINGS))
                                            }
                                        }
                                        .show()
                                }

                                else -> {
                                    permissionDenied()
                                }
                            }
                        }
                    }
                }
        }

    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionResult.launch(
                (Permissions.targetRequiredPermission + Permissions.targetOptionalPermission)
                    .toTypedArray()
            )
        } else {
            // Below M, permissions are granted at install time, so there is nothing to ask.
            permissionGranted()
        }
    }

    private fun permissionGranted() {
        // Sends the result, then closes the fragment.
        dialogResultGranted()
        dismiss()
    }

    private fun permissionDenied() {
        // The negative button reports DENIED and closes both dialogs. The positive button
        // relaunches the system request and keeps this fragment open for the next result.
        AlertDialog.Builder(requireContext())
            .setMessage("필수 권한을 승인하셔야 앱 이용이 가능합니다.")
            .setCancelable(false)
            .setNegativeButton("거부") { dialog: DialogInterface,
                _: Int ->
                dialogResultDenied()
                dialog.dismiss()
                dismiss()
            }
            .setPositiveButton("승인") { dialog: DialogInterface,
                _: Int ->
                requestPermission()
                dialog.dismiss()
            }
            .show()
    }

    private fun dialogResultDenied() {
        setFragmentResult(
            PERMISSION_REQUEST,
            bundleOf(PERMISSION_RESULT to PermissionResult.DENIED)
        )
    }

    private fun dialogResultGranted() {
        setFragmentResult(
            PERMISSION_REQUEST,
            bundleOf(PERMISSION_RESULT to PermissionResult.GRANTED)
        )
    }

    companion object {
        /**
         * PermissionChecker uses these keys to register for and read the result, so both sides
         * must match.
         */
        const val PERMISSION_REQUEST = "permission_request"
        const val PERMISSION_RESULT = "permission_result"
    }
}
