/*
 * Shows a date picker opened on today's date and hands the picked date, as a formatted string, to
 * the target fragment through its onActivityResult. onCreateDialog builds both the dialog and the
 * callback. onDateSet formats the picked date and invokes that callback, so it depends on
 * onCreateDialog having run first.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import app.buffer.ByteBlock;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    ResultCallback callback;

    public static final int REQUEST_CODE_DATE = 2017;

    public static final String ARG_LIMIT_MAX_DATE = Task.xorText("");
    public static final String EXTRA_SELECTED_DATE = ByteBlock.xorDecode("");

    public static final String ARG_DATE_KEY = Task.xorText("");

    private int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The callback dismisses the dialog first, then returns every original argument plus the
        // selected date in one Intent.
        callback = selectedDate -> {
            dismiss();

            Intent intent = new Intent();

            if (getArguments() != null) {
                intent.putExtras(getArguments());
            }

            intent.putExtra(ByteBlock.xorDecode(""), selectedDate);

            // REQUEST_CODE_DATE goes in the result-code slot, while the request code is the one
            // set along with the target fragment, which must be non-null.
            getTargetFragment().onActivityResult(getTargetRequestCode(), REQUEST_CODE_DATE, intent);
        };

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Context context = getActivity();

        if (CommonUtils.useHoloTheme()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        DatePickerDialog dialog = new DatePickerDialog(context, this, year, month, day);

        // Arguments must be present here. A missing flag defaults to true, so by default the
        // picker cannot go past today.
        if (getArguments().getBoolean(Task.xorText(""), true)) {
            calendar = new GregorianCalendar();
            calendar.set(year, month, day);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month arrives zero-based, so December (11) is written as 12.
        String date = String.format(ByteBlock.xorDecode(""), year, month + 1, dayOfMonth); // month는 0부터 시작함

        callback.onResult(date);
    }
}
