/*
 * Collects a new user's cycle length, period length and period start date in a dialog prefilled
 * from AppSettings, and hands the three values to a SubmitListener. onSave hides the keyboard and
 * runs validateInputs, which parses both fields. For out-of-range values it opens an error-code
 * dialog with continue and change buttons, but a value equal to lastInvalidPeriod or
 * lastInvalidCycle is let through without it. If no start date has been picked yet, onSave opens
 * the day picker instead of saving. Without a SubmitListener, onSave stores default lengths and
 * finishes the host activity.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.config.ErrorCodes;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

public class WelcomeDialog extends DialogFragment {

	private TextView tipView;
	EditText dateInput;
	int cycleLength;
	int periodLength;

	private EditText cycleEdit;
	EditText periodEdit;

	private CancelListener cancelListener;
	private SubmitListener cycleListener;
	private ErrorListener errorListener;

	/**
	 * validateInputs skips the range error dialog for a typed value equal to the one stored here.
	 * With the starting 0, a cycle of 0 passes that check and is stopped only by onSave's 1 to 99
	 * bound.
	 */
	int lastInvalidPeriod = 0;
	int lastInvalidCycle = 0;
	/**
	 * showCycleWarning displays only while this is true and clears it before showing, so a repeat
	 * needs other code to set it back to true.
	 */
	boolean showLengthWarning = true;
	boolean errorShown = true;

	/**
	 * Start date chosen in the day picker; onSave treats 0 as not chosen yet.
	 */
	long selectedDate;

	/**
	 * Only showDatePicker changes this, setting it false, so onSave opens the picker on its own at
	 * most once; later saves go on even when selectedDate is still 0.
	 */
	private boolean datePickerEnabled = true;

	private final String tag = "新用户参数设置对话框";

	Activity activity;

	/**
	 * Set by onSave when it opens the picker itself because no start date was chosen.
	 */
	boolean autoStart = false;

	/**
	 * onSave passes period length, cycle length and start date, in that order.
	 */
	public interface SubmitListener {
		void onSubmit(int i, int j, long k);
	}

	public interface CancelListener {
		void onCancel2();
	}

	public interface ErrorListener {
		void onError();
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setCycleListener(SubmitListener cycleListener) {
		this.cycleListener = cycleListener;
	}

	/**
	 * Within this class the error listener runs only when building the view in onCreateView
	 * throws.
	 */
	public void setErrorListener(ErrorListener cycleListener) {
		this.errorListener = cycleListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			// The cast below needs the host to be a BaseActivity; otherwise the exception is
			// caught, errorListener runs and a null view is returned.
			activity = getActivity();
			if (AppSettings.isRtl(((BaseActivity) activity).locale)) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.npc_ldrtl_dialog_new_user, null);
			} else {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.npc_dialog_new_user, null);
			}
			bindViews(view);
			// requestFeature has to run before the dialog gets its content, which DialogFragment
			// sets from the returned view after this method.
			WeakReference<Dialog> dialogWeakReference = new WeakReference<Dialog>(getDialog());
			dialogWeakReference.get().getWindow().setBackgroundDrawableResource(R.color.no_color);
			dialogWeakReference.get().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			// Taps outside do not close the dialog, but the back key still cancels it, which
			// reaches onCancel.
			dialogWeakReference.get().setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 0, e, "");
			e.printStackTrace();
			if (errorListener != null) {
				errorListener.onError();
			}
		}
		return view;
	}

	/**
	 * Runs only on a cancel such as the back key, not on dismiss(), so the no-listener save path
	 * that dismisses does not reach cancelListener.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel2();
		}
	}

	private void bindViews(View view) {
		tipView = (TextView) view.findViewById(R.id.period_input_tip);
		tipView.setText(Html.fromHtml(getString(R.string.set_average_mense_tip)));
		TextView startButton = (TextView) view.findViewById(R.id.btn_start);
		cycleEdit = (EditText) view.findViewById(R.id.dialog_edittext_cycle);
		periodEdit = (EditText) view.findViewById(R.id.dialog_edittext_period);

		ImageView cycleTip = (ImageView) view.findViewById(R.id.cycle_tip);
		ImageView mensesTip = (ImageView) view.findViewById(R.id.menses_tip);
		ImageView dateTip = (ImageView) view.findViewById(R.id.date_tip);

		// Probing with -1 tells a stored cycle length apart from none; without one the field
		// starts at 28.
		if (AppSettings.getCycleLength(activity, -1) != -1) {
			cycleLength = AppSettings.getCycleLength(activity, 28);
		} else {
			cycleLength = 28;
		}

		cycleEdit.setText(String.valueOf(cycleLength));
		cycleEdit.setSelection(cycleEdit.getText().toString().length());
		cycleEdit.setOnFocusChangeListener(new PeriodFocusListener(this));

		// The shown period length is the stored value plus one; for example, a stored 4 appears as
		// 5.
		periodLength = AppSettings.getPeriodLength(activity) + 1;
		periodEdit.setText(String.valueOf(periodLength));
		periodEdit.setSelection(periodEdit.getText().toString().length());
		periodEdit.setOnFocusChangeListener(new CycleFocusListener(this));
		startButton.setText(getResources().getString(R.string.done).toUpperCase());
		startButton.setOnClickListener(new WelcomeSubmitClickListener(this));

		dateInput = (EditText) view.findViewById(R.id.dialog_edittext_date);
		// Not focusable, so a tap goes to its click listener instead of raising the keyboard.
		dateInput.setFocusable(false);
		dateInput.setOnClickListener(new WelcomeConfirmClickListener(this));

		if (AppSettings.isTipsEnabled(activity)) {
			cycleTip.setVisibility(View.VISIBLE);
			mensesTip.setVisibility(View.VISIBLE);
			dateTip.setVisibility(View.VISIBLE);
		} else {
			cycleTip.setVisibility(View.GONE);
			mensesTip.setVisibility(View.GONE);
			dateTip.setVisibility(View.GONE);
		}
		// The icons get listeners even when hidden, but a GONE view cannot be tapped, so they
		// respond only with tips enabled.
		cycleTip.setOnClickListener(new WelcomeSkipClickListener(this));
		mensesTip.setOnClickListener(new WelcomeLaterClickListener(this));
		dateTip.setOnClickListener(new WelcomeDialogClickListener(this));
		try {
			// For a Russian locale the two range hints get fixed Russian text; a failure here is
			// only printed, so the rest of the dialog still binds.
			if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("ru")) {
				TextView cycleSubtip = (TextView) view.findViewById(R.id.cycle_subtip);
				cycleSubtip.setText("обычно около 23-35 дней.");
				TextView periodSubtip = (TextView) view.findViewById(R.id.period_subtip);
				periodSubtip.setText("обычно около 4-7 дней.");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showCycleWarning() {
		try {
			if (showLengthWarning) {
				showLengthWarning = false;
				AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
				builder.setMessage(getString(R.string.cycle_length_wrong));
				builder.setNegativeButton(R.string.ok, new WelcomeDialogOptionListener(this));
				builder.setOnCancelListener(new WelcomeCancelListener(this));
				builder.create();
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tip dialog first records an analytics event labelled with this dialog's tag, then shows
	 * its explanation with a single OK button.
	 */
	final void showCycleTip() {
		try {
			GaTracker.getInstance().sendEvent(activity, "i系统", "新用户周期提示", tag, null);
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
			builder.setMessage(getString(R.string.new_user_cycle_tip));
			builder.setPositiveButton(getString(R.string.ok), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 1, e, "");
			e.printStackTrace();
		}
	}

	final void showMensesTip() {
		try {
			GaTracker.getInstance().sendEvent(activity, "i系统", "新用户经期提示", tag, null);
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
			builder.setMessage(getString(R.string.new_user_menses_tip));
			builder.setPositiveButton(getString(R.string.ok), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 2, e, "");
			e.printStackTrace();
		}
	}

	final void showDateTip() {
		try {
			GaTracker.getInstance().sendEvent(activity, "i系统", "新用户时间提示", tag, null);
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
			builder.setMessage(getString(R.string.new_user_date_tip));
			builder.setPositiveButton(getString(R.string.ok), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 3, e, "");
			e.printStackTrace();
		}
	}

	public void showDatePicker() {
		try {
			datePickerEnabled = false;
			// 0 is the list's first day left open: the 180 days up to tomorrow, today preselected.
			DayPickerDialog dayPickerDialog = new DayPickerDialog(activity, 0L);
			dayPickerDialog.setTitleAndButtons(getString(R.string.period_start_date),
					getString(R.string.main_period_start), getString(R.string.cancel));
			dayPickerDialog.setListener(datePickerListener);
			dayPickerDialog.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 5, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Field initialisers run when the object is built, so showDatePicker can use this even though
	 * it is declared after that method.
	 */
	private DayPickerDialog.OnDateSetListener datePickerListener = new WelcomeDateListener(this);

	/**
	 * Returns true only when both fields parse as integers, each value is in range or matches its
	 * lastInvalid value, and the period is not longer than the cycle.
	 */
	final boolean validateInputs() {
		try {

			periodLength = Integer.parseInt(periodEdit.getText().toString());
			// Lengths below 10, including zero and negatives, pass here; onSave applies the 1 to
			// 99 bound afterwards.
			if (periodLength < 10) {
			} else {
				if (lastInvalidPeriod != periodLength) {
					showPeriodError(periodLength, periodEdit);
					return false;
				}
			}
		} catch (NumberFormatException e) {
			ToastUtils.showToast(new WeakReference<Context>(activity), getString(R.string.number_invalid),
					"显示toast/新用户设置dialog/周期长度数字输入错误");
			e.printStackTrace();
			return false;
		}

		try {
			cycleLength = Integer.parseInt(cycleEdit.getText().toString());

			// Only 21 to 36 pass without the error dialog; for example, 40 opens showCycleError
			// and returns false unless lastInvalidCycle is 40.
			if (cycleLength > 20 && cycleLength < 37) {
			} else {
				if (lastInvalidCycle != cycleLength) {
					showCycleError(cycleLength, cycleEdit);
					return false;
				}
			}
		} catch (NumberFormatException e) {
			ToastUtils.showToast(new WeakReference<Context>(activity), getString(R.string.number_invalid),
					"显示toast/新用户设置dialog/经期长度数字输入错误");
			e.printStackTrace();
			return false;
		}

		// Example: a period of 9 against a let-through cycle of 8 opens the length warning and
		// returns false.
		if (periodLength > cycleLength) {
			showCycleWarning();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Picks one of three plural string resources for the value, which fills the string's format
	 * argument underlined. Newlines become <br> because Html.fromHtml treats plain line breaks as
	 * spaces. The error code baseCode plus cycleCode is appended in red and then reported with the
	 * value to analytics and the track log.
	 */
	private void showCycleError(final int cycleLength, final EditText cycleEdit2) {
		try {
			errorShown = false;
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);

			String message = activity.getString(
					LanguageUtils.selectPluralForm(activity, cycleLength, R.string.cycle_short_tip_1,
							R.string.cycle_short_tip, R.string.cycle_short_tip_2),
					"<u>" + cycleLength + "</u>");

			ErrorCodes errorCodes = ErrorCodes.getInstance();
			String signText = "<br><br>" + activity.getString(R.string.error_code) + " : <font color='red'>"
					+ (errorCodes.baseCode + errorCodes.cycleCode) + "</font>";

			builder.setMessage(Html.fromHtml(message.replace("\n", "<br>") + signText));
			builder.setNegativeButton(R.string.continue_text, new WelcomeContinueClickListener(this));
			builder.setPositiveButton(R.string.change, new WelcomeChangeClickListener(this, cycleEdit2));
			builder.setOnCancelListener(new WelcomeResetCancelListener(this));
			builder.create();
			builder.show();

			GaTracker.getInstance().sendEvent(activity, "ErrorCode",
					"" + (errorCodes.baseCode + errorCodes.cycleCode), "" + cycleLength, null);
			TrackLogger.getInstance().logErrorCode(activity, (errorCodes.baseCode + errorCodes.cycleCode)
					+ " input cycle length " + cycleLength);
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 6, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Works like showCycleError with the period strings and baseCode plus periodCode, and also
	 * passes that code to the continue and change listeners.
	 */
	private void showPeriodError(final int periodLength, final EditText periodEdit2) {
		try {
			errorShown = false;
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
			String message = activity.getString(
					LanguageUtils.selectPluralForm(activity, periodLength, R.string.menses_long_tip_1,
							R.string.menses_long_tip, R.string.menses_long_tip_2),
					"<u>" + periodLength + "</u>");

			ErrorCodes errorCodes = ErrorCodes.getInstance();
			String signText = "<br><br>" + getString(R.string.error_code) + " : <font color='red'>"
					+ (errorCodes.baseCode + errorCodes.periodCode) + "</font>";

			builder.setMessage(Html.fromHtml(message.replace("\n", "<br>") + signText));
			int errorCode = errorCodes.baseCode + errorCodes.periodCode;
			builder.setNegativeButton(R.string.continue_text, new WelcomeErrorContinueListener(this, errorCode));
			builder.setPositiveButton(R.string.change, new WelcomeErrorChangeListener(this, periodEdit2, errorCode));
			builder.setOnCancelListener(new WelcomeErrorCancelListener(this));
			builder.create();
			builder.show();

			GaTracker.getInstance().sendEvent(activity, "ErrorCode",
					"" + (errorCodes.baseCode + errorCodes.periodCode), "" + periodLength, null);
			TrackLogger.getInstance().logErrorCode(activity, (errorCodes.baseCode + errorCodes.periodCode)
					+ " input period length " + periodLength);
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "NewUserDialog", 7, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Validation comes first, then the 1 to 99 bounds, then the start-date check, so the picker
	 * opens only for acceptable lengths.
	 */
	final void onSave() {

		// The date field shares the dialog's window, so its token hides the keyboard opened by
		// either length field.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dateInput.getWindowToken(), 0);

		if (validateInputs()) {
			if (periodLength <= 0 || periodLength > 99) {
				ToastUtils.showToast(new WeakReference<Context>(activity), getString(R.string.number_invalid),
						"显示toast/新用户设置dialog/周期长度数字输入错误");
				return;
			}

			if (cycleLength <= 0 || cycleLength > 99) {
				ToastUtils.showToast(new WeakReference<Context>(activity), getString(R.string.number_invalid),
						"显示toast/新用户设置dialog/经期长度数字输入错误");
				return;
			}

			// no start date chosen yet: open the picker first and save once it is set
			if (selectedDate == 0 && datePickerEnabled) {
				autoStart = true;
				showDatePicker();
				return;
			}

			if (periodLength > cycleLength) {
				showCycleWarning();
				return;
			}

			// Without a SubmitListener the typed values are not used. Defaults of 28 and 4 are
			// written, uid becomes 0 when unset and checkUid passes, the pending entry is cleared
			// and the host activity finishes.
			if (cycleListener != null) {
				cycleListener.onSubmit(periodLength, cycleLength, selectedDate);
			} else {
				try {
					this.dismiss();
					if (activity != null) {
						AppSettings.setCycleLength(activity, 28);
						AppSettings.setPeriodLength(activity, 4);
						if (AppSettings.getPrefs((Context) activity).getInt("uid", -1) == -1) {
							if (AppSettings.DateUtil.checkUid(activity, AppSettings.uidKey)) {
								AppSettings.getPrefs((Context) activity).edit().putInt("uid", 0).commit();
							} else if (AppSettings.DateUtil.checkUid(activity, AppSettings.uidKey)) {
								AppSettings.getPrefs((Context) activity).edit().putInt("uid", 0).commit();
							}

						}
						AppState.getInstance().pendingEntry = null;
						activity.finish();
					}
				} catch (Exception e) {
					GaTracker.getInstance().logError(activity, "NewUserDialog", 4, e, "");
					e.printStackTrace();
				}
			}
		}
	}

}
