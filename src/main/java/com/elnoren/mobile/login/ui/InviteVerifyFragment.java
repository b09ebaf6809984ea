/*
 * Screen that verifies an invitation by asking for an account and password for a given unit and
 * invite code. onCreate reads the arguments, then starts and binds the account service. Once
 * bound, the fragment registers itself as a login listener and also registers a login callback.
 * Submitting builds a verify URL from the account type's template and passes it to loginByUrl. The
 * service reports back through showProgress, onSuccess, onCancel and onError; success ends the
 * activity with RESULT_OK, and back ends it with RESULT_CANCELED.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.login.LoginAccount;
import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.ui.FanyaLoginCallback;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.NetUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

public class InviteVerifyFragment extends BaseFragment implements
		ServiceConnection, View.OnClickListener, AccountService.LoginListener {

	/**
	 * Created in onCreate from the application context, and registered with the service once
	 * binding completes.
	 */
	private FanyaLoginCallback dataReceiver;

	/**
	 * Null until onServiceConnected runs, and null again if the bind never completes.
	 */
	private AccountService.AccountServiceBinder service;

	/** 用于区分从主页接入进来的 **/
	private String fromWhere = "";

	/** 邀请码 **/
	private String inviteCode;

	/** 单位信息 **/
	private UnitInfo unit;

	/** 帐号类型 **/
	private int accountType;

	/** 帐号输入 **/
	private EditText accountEdit;

	/** 密码输入 **/
	private EditText passwordEdit;

	/** 验证按钮 **/
	private Button verifyButton;

	/** 显示验证进度 **/
	private View progressView;

	/** 界面标题 **/
	private TextView titleView;

	/** 显示输入提示 **/
	private TextView successView;

	private ImageView doneView;

	private Button backButton;

	private TextView unitNameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews calls unit.getName(), so the unitInfo argument is required.
		if (getArguments() != null) {
			accountType = getArguments().getInt("accountType");
			unit = (UnitInfo) getArguments().getSerializable("unitInfo");
			inviteCode = getArguments().getString("inviteCode");
			// getString returns null for a missing key, which replaces the "" default.
			fromWhere = getArguments().getString("fromWhere");
		}
		dataReceiver = new FanyaLoginCallback(getActivity()
				.getApplicationContext());
		Intent i = new Intent(getActivity(), AccountService.class);
		// Starting the service before binding keeps it running after this fragment unbinds in
		// onDestroy.
		getActivity().startService(i);
		getActivity().bindService(i, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.verify_invitation_layout, null);
		initViews(v);
		updateHints();
		return v;
	}

	private void initViews(View v) {
		titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
		accountEdit = (EditText) v.findViewById(R.id.etAccount);
		passwordEdit = (EditText) v.findViewById(R.id.etPassword);
		verifyButton = (Button) v.findViewById(R.id.btnVerify);
		doneView = (ImageView) v.findViewById(com.fanzhou.core.R.id.btnDone);
		progressView = v.findViewById(R.id.pbValidWait);
		backButton = (Button) v.findViewById(com.fanzhou.core.R.id.btnBack);
		unitNameView = (TextView) v.findViewById(R.id.tvInviteCodeUnit);
		successView = (TextView) v.findViewById(R.id.tvLoginSuccess);

		doneView.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.valid_inviteCode_title);
		unitNameView.setText(unit.getName());

		accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Combining the password variation with the text class masks the input. The Done action
		// goes through PasswordEditorListener to the same submit path as the verify button.
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordEdit.setOnEditorActionListener(new PasswordEditorListener(this));

		verifyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void updateHints() {
		// The account type's configured hints replace the defaults, and its account hint also
		// fills the %s in the input tip.
		LoginAccount account = LoginManager.getInstance(getActivity()).getAccount(accountType);
		if (account != null) {
			if (!StringUtil.isEmpty(account.getAccountHint())) {
				accountEdit.setHint(account.getAccountHint());
			}
			if (!StringUtil.isEmpty(account.getPasswordHint())) {
				passwordEdit.setHint(account.getPasswordHint());
			}

			// For the home_update entry, the first four characters of the formatted tip are cut
			// off.
			if (!StringUtil.isEmpty(fromWhere)
					&& fromWhere.equals("home_update")) {
				String text = String.format(
						getString(R.string.valid_inviteCode_input_tip),
						account.getAccountHint()).substring(4);
				successView.setText(text);
			} else {
				successView.setText(String.format(
						getString(R.string.valid_inviteCode_input_tip),
						account.getAccountHint()));
			}
		} else {
			// If no account is configured for this type, the default account and password hints
			// are used, and the default account hint fills the tip.
			accountEdit.setHint(R.string.account_hint);
			passwordEdit.setHint(R.string.passwd_lend);
			if (!StringUtil.isEmpty(fromWhere)
					&& fromWhere.equals("home_update")) {
				String text = String.format(
						getString(R.string.valid_inviteCode_input_tip),
						getString(R.string.account_hint)).substring(4);
				successView.setText(text);
			} else {
				successView.setText(String.format(
						getString(R.string.valid_inviteCode_input_tip),
						getString(R.string.account_hint)));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			cancelVerify();
		} else if (v == verifyButton) {
			submitAccount();
			// The keyboard is hidden even when submitAccount returns early on validation.
			hideKeyboard(v);
		}
	}

	protected void submitAccount() {
		// The account name is trimmed, but the password is used exactly as typed.
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();

		if (StringUtil.isBlank(account)) {
			// The toast names the field by its current hint text.
			ToastUtil.showToast(getActivity(), String.format(getString(
					R.string.account_cannot_empty), accountEdit.getHint()));
			return;
		}
		
		if (StringUtil.isBlank(password)) {
			ToastUtil.showResToast(getActivity(),
					R.string.password_cannot_empty);
			return;
		}

		final UserInfo user = new UserInfo();
		user.setUnitId(unit.getId());
		user.setName(account);
		user.setPassword(password);
		user.setAccountType(accountType);
		// Carries over the JSON string of the currently logged-in user.
		user.setJsonString(LoginManager.getInstance(getActivity()).getCurrentUser()
				.getJsonString());
		
		// buildVerifyUrl returns "" when the account type has no template or a blank one, and that
		// empty string is still passed on.
		String url = buildVerifyUrl(unit, user, accountType);
		// service is set only after the bind completes; a submit before that does nothing.
		if (service == null) {
			return;
		}
		service.loginByUrl(getActivity(), url, accountType);
	}

	/**
	 * Replaces ${uname} with the URL-encoded name, ${pwd} with the encoded password, and ${ppfid}
	 * and ${dxfid} with the unit's ids. It then appends the invite code, which is not URL-encoded,
	 * and encrypted=0. Example: for unit id 100 and invite code ABC, a template ending in
	 * &f=${ppfid} ends with &f=100&invitecode=ABC&encrypted=0.
	 */
	private String buildVerifyUrl(UnitInfo unit, UserInfo user,
			int accountType) {
		String url = "";
		LoginAccount account = LoginManager.getInstance(getActivity())
				.getAccount(accountType);
		if (account != null) {
			url = account.getVerifyUrl();
			if (!StringUtil.isBlank(url)) {
				url = url
						.replace("${uname}",
								NetUtil.urlEncode(user.getName()))
						.replace(
								"${pwd}",
								ActivityUtils.encodePassword(user.getPassword()))
						.replace("${ppfid}", unit.getId())
						.replace("${dxfid}", unit.getDxfid())
						+ "&invitecode="
						+ inviteCode
						+ "&encrypted=0";
			}
		}
		return url;
	}

	public void cancelVerify() {
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(UnitInfo unit, UserInfo user) {
		// Success can arrive after the fragment is detached, when there is no activity to finish,
		// so it is ignored then.
		if (!isAdded()) {
			return;
		}
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onCancel() {
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onError(LoginError error) {
		progressView.setVisibility(View.GONE);
		// The server's message is preferred. A null error or a blank message falls back to the
		// generic validation error text.
		if (error != null && !StringUtil.isBlank(error.getErrorMsg())) {
			ToastUtil.showToast(getActivity(), error.getErrorMsg());
		} else {
			ToastUtil.showToast(getActivity(), getString(R.string.validatingerror));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = (AccountService.AccountServiceBinder) binder;
		// This is the only place the fragment registers, so login events sent before the bind
		// completes do not reach it.
		service.addLoginListener(this);
		service.addLoginCallback(dataReceiver);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the listener is removed here; removing the callback and unbinding are left to
		// onDestroy.
		this.service.removeLoginListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds whether or not the connection completed, as bindService was called in onCreate.
		getActivity().unbindService(this);
		// service is null if the bind never completed, and the removals are skipped then.
		if (service != null) {
			service.removeLoginListener(this);
			service.removeLoginCallback(dataReceiver);
		}
	}
}
