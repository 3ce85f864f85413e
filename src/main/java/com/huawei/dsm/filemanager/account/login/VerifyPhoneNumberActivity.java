/*
 * Runs the step where the user types an SMS verification code for a phone number and then either
 * registers a cloud account or resets a password with it, chosen once from the launching intent.
 * Network calls run on plain background threads that only post message codes to mHandler, and the
 * handler does all screen work on the main thread: closing progress dialogs, showing alerts and
 * toasts, and finishing. A one-second Timer posts UPDATE_TIME so the handler counts Counter down
 * from 120. Only after it reaches zero does tapping "get again" request a new code, which restarts
 * the countdown. onCreate must run initLayouts before anything else, because it reads the extras
 * and binds the views the other methods use.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.http.RegisterCloudAccountRequest;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyPhoneNumberActivity extends Activity {

	private static final String TAG = "VerifyPhoneNumberActivity";

	/**
	 * Message codes posted to mHandler. Each one has its own case in handleMessage, so the values
	 * from 1 to 9 here and below must stay distinct.
	 */
	private static final int UPDATE_TIME = 1;

	private static final int RESET_PASSWORD_SECCESS = 2;

	private static final int RESET_PASSWORD_FAILED = 3;

	private static final int NETWORK_ERROR = 4;

	private static final int SEND_RESET_PASSWORD_SECCESS = 5;

	private static final int SEND_RESET_PASSWORD_FAILED = 6;

	private static final int GET_VERIFICATION_CODE_TOO_MORE = 7;

	/**
	 * Passed as the first argument of every RegisterCloudAccountRequest built in
	 * dealSendRegisterResult.
	 */
	public static final String accountType = "2";

	public static final int REGISTER_SUCCESS = 8;

	public static final int REGISTER_FAILED_TAKE_ERROR_INFO = 9;

	/**
	 * INVISIBLE rather than GONE, so hiding the countdown bar keeps its space and the layout does
	 * not shift.
	 */
	public static final int CONTROLISVISIBLE = View.VISIBLE;

	public static final int CONTROLISNOTVISIBLE = View.INVISIBLE;

	private Button mButtonBack;

	private Button mButtonSendResetPassword;

	private TextView mTextViewGetVerifyCodeAgain;

	private TextView mTextViewCellPhoneNumber;

	private TextView mTextViewCountdownPrefix;

	private TextView mTextViewCountdownSuffix;

	EditText mEditTextVerifyCode;

	TextView mTextViewReciprocalTime;

	String cellPhoneNumber;

	String cellPhonePassword;

	/**
	 * Passed as-is to the register request. This class only reads it.
	 */
	boolean accountEmailFlag = false;

	/**
	 * Seconds left before a new code may be requested. Each UPDATE_TIME tick lowers it by one, and
	 * a successful code request sets it back to 120.
	 */
	int Counter = 120;

	/**
	 * At most one live timer. startTimerUpdate cancels any old one, and the zero branch of
	 * UPDATE_TIME and onDestroy cancel it and set it to null.
	 */
	Timer timer;

	// 0: register, 1: reset password
	private int mRegisterOrReset;

	/**
	 * Progress dialog for a code request. mDialogReset below is the one for a register or reset
	 * submission.
	 */
	Dialog mDialog;

	Dialog mDialogReset;

	// get register verification code again ,resend it
	boolean resendVerfiCodeFlag = false;
	
	/**
	 * Written by the register worker thread before it posts REGISTER_FAILED_TAKE_ERROR_INFO, then
	 * read by the handler to build the alert text.
	 */
	String errroInfoString;

	/**
	 * Created during construction on the main thread, so every message it handles runs there, even
	 * when a worker thread posts it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by dealGetVerfiCodeResult when the code request is accepted. It blocks
			// resending, resets the counter to 120, shows the bar and restarts the ticks.
			case RESET_PASSWORD_SECCESS:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				Toast.makeText(VerifyPhoneNumberActivity.this,
						R.string.verificode_has_benn_sent, Toast.LENGTH_LONG)
						.show();
				resendVerfiCodeFlag = false;
				Counter = 120;
				makeCountdownBarAppears();
				// Creates a new Timer. Any timer still running is cancelled first, so just one
				// timer ticks at a time.
				startTimerUpdate();
				break;
			// Password reset accepted. The timer is stopped so no tick fires after finish, and
			// LoginActivity is opened only when LoginActivity.mInstance is null.
			case SEND_RESET_PASSWORD_SECCESS:
				if (mDialogReset != null) {
					mDialogReset.dismiss();
				}
				if (timer != null) {
					Log.i("evening", "timer has canceled in reset password");
					timer.cancel();
				}
				Toast.makeText(VerifyPhoneNumberActivity.this,
						R.string.reset_confirm_new_password_success,
						Toast.LENGTH_LONG).show();
				if (LoginActivity.mInstance == null) {
					Intent intent = new Intent();
					intent.setClass(VerifyPhoneNumberActivity.this,
							LoginActivity.class);

					startActivity(intent);
				}
				VerifyPhoneNumberActivity.this.setResult(Activity.RESULT_OK);
				VerifyPhoneNumberActivity.this.finish();
				break;

			case RESET_PASSWORD_FAILED:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				// Appends the server return code from msg.obj, then a closing parenthesis, to the
				// resource text.
				showAlarmDialog(getText(R.string.get_verificode_failed)
						.toString() + msg.obj + ")", null);
				break;
			case SEND_RESET_PASSWORD_FAILED:
				if (mDialogReset != null) {
					mDialogReset.dismiss();
				}

				showAlarmDialog(getText(R.string.reset_password_failed_content)
						.toString() + msg.obj + ")", null);
				break;
			case NETWORK_ERROR:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				showAlarmDialog(getText(R.string.login_error500).toString(),
						null);
				break;
			// Does not dismiss mDialog itself, because the worker's finally block dismisses it on
			// every path.
			case GET_VERIFICATION_CODE_TOO_MORE:
				showAlarmDialog(getText(R.string.get_verifycode_too_more)
						.toString(), null);
				break;
				// The timer is cancelled before loginAfterRegister finishes the activity, so no
				// countdown tick is left running.
				case REGISTER_SUCCESS:
					if (timer != null) {
						Log.i("evening", "timer has canceled in register");
						timer.cancel();
					}
					loginAfterRegister();
					break;

			case REGISTER_FAILED_TAKE_ERROR_INFO:
				String registFailedReason = getText(
						R.string.account_register_failed).toString()
						+ "("
						+ getText(R.string.error_info_hint)
						+ errroInfoString
						+ ")";
				showAlarmDialog(registFailedReason, null);
				break;
			// Trace from 120: the first tick shows 119, and the 120th tick shows 0. The 121st tick
			// takes the zero branch, which hides the bar and allows resending. That is about 121
			// seconds after the countdown starts.
			case UPDATE_TIME:
				if (Counter == 0) {
					makeCountdownBarDisappears();
					resendVerfiCodeFlag = true;
					Log.i("evening",
							"timer worked!! please resend the verify code");

					Toast.makeText(VerifyPhoneNumberActivity.this,
							getText(R.string.verifycode_hint1), Toast.LENGTH_SHORT)
							.show();
					// The timer is set to null after cancelling, so the next startTimerUpdate
					// builds a fresh one. A cancelled Timer cannot be scheduled again.
					timer.cancel();
					timer = null;
					break;
				}

				Counter = Counter - 1;
				mTextViewReciprocalTime.setText(String.valueOf(Counter));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows a progress dialog on the main thread, then asks for a code on a worker thread. In
	 * register mode (0) it uses the account-server helper with "4" and compares the result with
	 * NewRegisterActivity's constants. Otherwise it uses the SMS-code helper with "1". A null
	 * response or any exception posts NETWORK_ERROR. The finally block dismisses the dialog even
	 * after the early returns.
	 */
	final void dealGetVerfiCodeResult() {

		mDialog = ProgressDialog.show(this, getString(R.string.please_wait),
				getString(R.string.get_verificode));
		new Thread() {
			@Override
			public void run() {
				try {
					if (mRegisterOrReset == 0) {
						// a register code is asked for the way the register screen asks for it
						Object rsObj = new GetVerificationCodeHttpHelperAS(cellPhoneNumber, "4")
								.sendHttpRequest(NotepadServerConstants.URL_GET_CODE_ACCOUNTSERVER);
						if (rsObj == null) {
							mHandler.sendEmptyMessage(NETWORK_ERROR);
							return;
						}
						// A response of another type throws ClassCastException, which the catch
						// below turns into NETWORK_ERROR.
						String code = ((RegisterCloudAccountRsp) rsObj).getResultCode();
						if (NewRegisterActivity.THE_CORRECT_RETURN_CODE.equals(code)) {
							mHandler.sendEmptyMessage(RESET_PASSWORD_SECCESS);
						} else if (NewRegisterActivity.GET_VERIFICATION_CODE.equals(code)) {
							mHandler.sendEmptyMessage(GET_VERIFICATION_CODE_TOO_MORE);
						} else {
							// The result code travels as msg.obj, so the RESET_PASSWORD_FAILED
							// case can show it.
							mHandler.sendMessage(mHandler.obtainMessage(RESET_PASSWORD_FAILED, code));
						}
						return;
					}

					GetVerificationCodeHttpHelper asyncTask = new GetVerificationCodeHttpHelper(
							cellPhoneNumber, "1");
					String url = NotepadServerConstants.URL_GET_SMS_AUTH_CODE;
					Object resObj = asyncTask.sendHttpRequest(url);
					if (resObj == null) {
						mHandler.sendEmptyMessage(NETWORK_ERROR);
						return;
					}

					VerifiCodeJsonObject registerJsonObject = (VerifiCodeJsonObject) resObj;
					Log.i(TAG, registerJsonObject.toString());
					// The constant is on the left of equals, so a null returnCode falls through to
					// the failure branch instead of throwing.
					if ("00000000".equals(registerJsonObject.returnCode)) {
						// succeed to send the get verfication code
						mHandler.sendEmptyMessage(RESET_PASSWORD_SECCESS);

					} else if ("70002030".equals(registerJsonObject.returnCode)) {
						mHandler.sendEmptyMessage(GET_VERIFICATION_CODE_TOO_MORE);

					}

					else {
						Message msg1 = new Message();
						msg1.what = RESET_PASSWORD_FAILED;
						msg1.obj = registerJsonObject.returnCode;
						mHandler.sendMessage(msg1);

					}
				} catch (Exception ex) {
					ex.printStackTrace();
					mHandler.sendEmptyMessage(NETWORK_ERROR);
				} finally {
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}
			}
		}.start();
	}

	/**
	 * Sends the phone number, password and typed code to register an account on a worker thread.
	 * Result code "0" posts REGISTER_SUCCESS, and any other code is kept in errroInfoString for
	 * the alert. A null response or an exception posts NETWORK_ERROR.
	 */
	private void dealSendRegisterResult() {
		mDialogReset = ProgressDialog.show(this, getString(R.string.please_wait),
				getString(R.string.account_register_now));

		new Thread() {
			@Override
			public void run() {
				try {
					RegisterCloudAccountRequest asyncTask = new RegisterCloudAccountRequest(
							accountType, cellPhoneNumber, cellPhonePassword,
							"", accountEmailFlag, mEditTextVerifyCode
									.getText().toString(),
							VerifyPhoneNumberActivity.this);
					String url = NotepadServerConstants.URL_REGISTER_ACCOUNT;
					Object resObj = asyncTask.sendHttpsRequest(url);
					// A String reply is handed to RedirectUpUrlUtil as redirect data. The request
					// is then rebuilt and sent once more. A second String reply is not followed
					// again: it fails the cast below and ends in the catch as NETWORK_ERROR.
					if (resObj instanceof String) {
						RedirectUpUrlUtil.initRedirectRegisterUrl(resObj
								.toString());
						url = NotepadServerConstants.URL_REGISTER_ACCOUNT;
						asyncTask = new RegisterCloudAccountRequest(accountType, cellPhoneNumber, cellPhonePassword, "", accountEmailFlag, mEditTextVerifyCode
								.getText().toString(), VerifyPhoneNumberActivity.this);
						resObj = asyncTask.sendHttpsRequest(url);
					}
					if (null != resObj) {
						RegisterCloudAccountRsp registRsp = (RegisterCloudAccountRsp) resObj;
						if ("0".equals(registRsp.getResultCode())) {
							Log.i(TAG, "User regist " + cellPhoneNumber
									+ " success!");
							mHandler
									.sendEmptyMessage(VerifyPhoneNumberActivity.REGISTER_SUCCESS);

						} else {
							// Set before the message is posted, so the handler reads this call's
							// code.
							errroInfoString = registRsp.getResultCode();
							Log.i(TAG, "User regist " + cellPhoneNumber
									+ " failed：" + errroInfoString);
							mHandler
									.sendEmptyMessage(VerifyPhoneNumberActivity.REGISTER_FAILED_TAKE_ERROR_INFO);
						}
					} else {
						Log.i(TAG, "User regist " + cellPhoneNumber
								+ " failed.");
						mHandler.sendEmptyMessage(NETWORK_ERROR);
					}
				} catch (Exception exp) {
					exp.printStackTrace();
					mHandler.sendEmptyMessage(NETWORK_ERROR);
				} finally {
					if (mDialogReset != null) {
						mDialogReset.dismiss();
					}
				}

			}
		}.start();
	}

	/**
	 * Sends the reset request on a worker thread with the normalized phone number, the digest of
	 * the new password and the typed code. Only return code "00000000" counts as success. Any
	 * other code is carried to the failure alert.
	 */
	private void dealSendResetPasswordResult() {
		mDialogReset = ProgressDialog
				.show(this, getString(R.string.please_wait),
						getString(R.string.resetting_the_password));
		new Thread() {
			@Override
			public void run() {
				try {

					// Replaces the leading "00" only. For example, "0086..." becomes "+86...".
					String mTemCellPhoneNumber = cellPhoneNumber.replaceFirst("^00",
							"+");
					// Despite its name, this holds DSMDigest.encrypt of the new password, not a
					// phone number.
					String ResetPasswordPhoneNumber = DSMDigest.encrypt(cellPhonePassword);
					ResetPasswordJson asyncTask = new ResetPasswordJson(
							mTemCellPhoneNumber,
							ResetPasswordPhoneNumber,
							mEditTextVerifyCode
									.getText().toString());
					String url = NotepadServerConstants.URL_RESET_PASSWORD;
					Object resObj = asyncTask.sendHttpRequest(url);
					if (resObj == null) {
						mHandler.sendEmptyMessage(NETWORK_ERROR);
						return;
					}
					ResetPasswordJsonObject registerJsonObject = (ResetPasswordJsonObject) resObj;
					Log.i(TAG, registerJsonObject.toString());

					if ("00000000".equals(registerJsonObject.returnCode)) {

						mHandler.sendEmptyMessage(SEND_RESET_PASSWORD_SECCESS);

					} else {
						Message msg1 = new Message();
						msg1.what = SEND_RESET_PASSWORD_FAILED;
						msg1.obj = registerJsonObject.returnCode;
						mHandler.sendMessage(msg1);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
					mHandler.sendEmptyMessage(NETWORK_ERROR);
				} finally {
					if (mDialogReset != null) {
						mDialogReset.dismiss();
					}
				}

			}
		}.start();

	}

	/**
	 * A "cellPhoneType" of "4" selects register mode (0). Any other value selects reset mode (1).
	 * The phone number and new password are read once here.
	 */
	private void getIntentExtra() {

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("cellPhoneType").equals("4")) {
				mRegisterOrReset = 0;
			} else {
				mRegisterOrReset = 1;
			}
			cellPhoneNumber = intent
					.getStringExtra("cellPhoneNumber");
			cellPhonePassword = intent
					.getStringExtra("cellPhoneNewPassword");

		}

	}

	/**
	 * getIntentExtra has to run first, because the title and the phone text read mRegisterOrReset
	 * and cellPhoneNumber.
	 */
	private void initLayouts() {
		getIntentExtra();

		mTextViewCellPhoneNumber = (TextView) findViewById(R.id.cell_phone_number_content);
		mTextViewCellPhoneNumber.setText(cellPhoneNumber);

		mTextViewGetVerifyCodeAgain = (TextView) findViewById(R.id.input_verify_code_content_content3);

		mTextViewCountdownPrefix = (TextView) findViewById(R.id.input_verify_code_content1);
		mTextViewCountdownSuffix = (TextView) findViewById(R.id.input_verify_code_content_content2);

		mEditTextVerifyCode = (EditText) findViewById(R.id.input_verify_code);
		TextView textViewregister = (TextView) findViewById(R.id.reset_or_register);
		if (mRegisterOrReset == 0) {
			textViewregister
					.setText(getString(R.string.account_register));
		} else {
			textViewregister
					.setText(getString(R.string.main_forgetpwd));
		}
		mEditTextVerifyCode
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The IME Next action and IME_NULL, sent for the Enter key, submit just
						// like the button. Returning false lets the default editor handling go on.
						if (actionId == EditorInfo.IME_ACTION_NEXT
								|| actionId == EditorInfo.IME_NULL) {
							LoginActivity
									.theClosureOfSoftkeyboard(VerifyPhoneNumberActivity.this);
							startSendResetPassword();
						}
						return false;
					}
				});

		mButtonBack = (Button) findViewById(R.id.new_confirm_resetpwd_mainss_return);
		mButtonBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		resendVerfiCodeFlag = false;
		mTextViewGetVerifyCodeAgain
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Resending works only once the countdown has reached zero. Before that, a
						// hint is shown instead.
						if (resendVerfiCodeFlag) {
							dealGetVerfiCodeResult();
						} else {
							Toast
									.makeText(
											VerifyPhoneNumberActivity.this,
											getText(R.string.verifycode_hint2),
											Toast.LENGTH_SHORT).show();
						}

					}
				});

		mTextViewReciprocalTime = (TextView) findViewById(R.id.input_verify_code_content_time);
		mButtonSendResetPassword = (Button) findViewById(R.id.new_confirm_reset_main_button_register);
		mButtonSendResetPassword
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						startSendResetPassword();
					}
				});

		// Starts the ticks at once from Counter's initial 120, without asking for a code here.
		startTimerUpdate();

	}
	/**
	 * Builds the account id as "86" plus the number, for example "123" becomes "86123". It stores
	 * that id through WebSiteActivity and LoginLogic, sets up the sync account with an "msdn"
	 * extra of "86", then reports RESULT_OK and finishes.
	 */
	final void loginAfterRegister() {

		Log.i("evening", "In SettingInfoActivity class UP register success");
		String dsmID = "86" + cellPhoneNumber;
		Log.i("register success and save to dsmID", dsmID);
		WebSiteActivity.setAccountID(dsmID);
		String token = "";
		TokenAuthorization.setToken(token);

		LoginLogic.getInstance().setAicoAccountName(dsmID,
				VerifyPhoneNumberActivity.this);

		Bundle bundle = new Bundle();
		bundle.putString("msdn", "86");
		LoginLogic.getInstance().setSyncAccount(cellPhoneNumber,
				cellPhonePassword, bundle, VerifyPhoneNumberActivity.this);

		setResult(Activity.RESULT_OK);
		finish();
	}


	/**
	 * Also writes Counter into the time view, so the bar shows the restarted value at once instead
	 * of the old 0.
	 */
	final void makeCountdownBarAppears() {
		mTextViewCountdownPrefix.setVisibility(CONTROLISVISIBLE);
		mTextViewCountdownSuffix.setVisibility(CONTROLISVISIBLE);
		mTextViewReciprocalTime.setText(String.valueOf(Counter));
		mTextViewReciprocalTime.setVisibility(CONTROLISVISIBLE);
	}

	final void makeCountdownBarDisappears() {
		mTextViewCountdownPrefix.setVisibility(CONTROLISNOTVISIBLE);
		mTextViewCountdownSuffix.setVisibility(CONTROLISNOTVISIBLE);
		mTextViewReciprocalTime.setVisibility(CONTROLISNOTVISIBLE);
	}

	/**
	 * Shows a modal alert whose body is a centered TextView. The listener is cast to
	 * DialogInterface.OnClickListener. Every caller in this class passes null, so the confirm
	 * button only closes the dialog. setCancelable(false) means back or an outside tap cannot
	 * dismiss it.
	 */
	final void showAlarmDialog(String resultText,
			final View.OnClickListener dialogOnClickListener) {

		TextView alramContentTextView = new TextView(this);
		alramContentTextView.setText(resultText);
		alramContentTextView.setTextColor(getResources().getColor(
				R.color.common_text_color));
		alramContentTextView.setTextSize(18);
		alramContentTextView.setGravity(Gravity.CENTER);
		alramContentTextView.setPadding(10, 10, 10, 10);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(
				alramContentTextView).setPositiveButton(R.string.confirm,
				(DialogInterface.OnClickListener) dialogOnClickListener).setTitle(
				R.string.scan_warn);
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Does nothing but show a toast when the code field is empty. Otherwise it submits a
	 * registration or a reset, depending on the mode.
	 */
	final void startSendResetPassword() {

		if (mEditTextVerifyCode.getText().toString() != null
				&& !TextUtils.isEmpty(mEditTextVerifyCode.getText().toString())) {
			if (mRegisterOrReset == 0) {
				dealSendRegisterResult();
			} else {
				dealSendResetPasswordResult();
			}
		} else {
			Toast.makeText(
					VerifyPhoneNumberActivity.this,
					getText(R.string.verificode_can_not_null).toString(),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The first tick comes after one second, then one every second. The TimerTask runs on the
	 * timer's own thread, so it only posts UPDATE_TIME and leaves view changes to the handler.
	 */
	final void startTimerUpdate() {

		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(UPDATE_TIME);
			}
		}, 1000, 1000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifyphonenumber);
		initLayouts();
	}

	/**
	 * Stops the timer and drops any UPDATE_TIME already queued, so no tick touches the views after
	 * the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeMessages(UPDATE_TIME);
		super.onDestroy();
	}

}
