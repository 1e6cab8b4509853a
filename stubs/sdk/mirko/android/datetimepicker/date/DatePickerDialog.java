// Stand-in for mirko.android.datetimepicker.date.DatePickerDialog (the datetimepicker library, not
// served by the registry): a dialog fragment that shows the platform's date picker and hands the
// picked date to the listener.
package mirko.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
	}

	private OnDateSetListener mCallBack;
	private int mYear;
	private int mMonth;
	private int mDay;

	/** month is zero-based, as in Calendar. */
	public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int month, int day) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.mCallBack = callBack;
		dialog.mYear = year;
		dialog.mMonth = month;
		dialog.mDay = day;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new android.app.DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The next show starts from the date picked now.
		mYear = year;
		mMonth = month;
		mDay = day;
		if (mCallBack != null) {
			mCallBack.onDateSet(this, year, month, day);
		}
	}
}
