/*
 * Dialog that shows a user's invite code and a QR image of the invite URL. setProfile stores the
 * profile and fills the views. The share button, the scan hint and a long press on the code get
 * their listeners only once a profile with a QR URL is set. openScanInstructions opens the scan
 * help screen, and forwardInvite forwards the stored profile, both through the context given to
 * the constructor.
 */
package com.elnoren.mobile.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.forward.ForwardDispatcher;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.QrCodeGenerator;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.ui.GroupScanInstructionsActivity;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.fanzhou.core.R;
import com.fanzhou.util.DisplayUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

public class InviteQrDialog extends Dialog {

	private TextView inviteCodeView;
	private ImageView qrImageView;
	private CircleProgressBar loadingView;
	private TextView userInfoView;
	/**
	 * Null until setProfile runs; forwardInvite reads it.
	 */
	UserProfile profile;
	Context context;
	QrDialogListener listener;
	
	public InviteQrDialog(Context context) {
		super(context, R.style.customer_dialog);
		this.context = context;
		// Views are looked up in the constructor, so setProfile and setUserInfoVisible can be
		// called right after construction.
		initViews();
	}

	private void initViews() {
		super.setContentView(com.elnoren.mobile.yanchengshi.R.layout.dialog_user_qrcode_view);
		
		inviteCodeView = (TextView) findViewById(com.elnoren.mobile.yanchengshi.R.id.tvInvitCode);
		qrImageView = (ImageView) findViewById(com.elnoren.mobile.yanchengshi.R.id.ivQRCode);
		loadingView = (CircleProgressBar) findViewById(io.vov.vitamio.R.id.pbLoading);
		userInfoView = (TextView) findViewById(com.elnoren.mobile.yanchengshi.R.id.tvShowUserInfo);
		userInfoView.setOnClickListener(new QrUserInfoClickListener(this));
		
	}
	/**
	 * Runs from loadInviteQr each time a profile with a QR URL is set, replacing any earlier
	 * listeners on the same views.
	 */
	private void bindListeners() {
		Button btnShare = (Button) findViewById(com.fanzhou.bookstore.R.id.btnShare);
		btnShare.setOnClickListener(new QrShareClickListener(this));
		
		TextView tvScanHint = (TextView) findViewById(com.elnoren.mobile.yanchengshi.R.id.tvScanHint);
		tvScanHint.setOnClickListener(new QrScanHintClickListener(this));
		
		inviteCodeView.setOnLongClickListener(new QrInviteCodeLongClickListener(this));
	}
	
	public void setProfile(UserProfile profile) {
		this.profile = profile;
		loadInviteQr();
	}
	
	/**
	 * The code text and the QR image are handled separately. A profile with a code but no URL
	 * still shows the code, yet also gets the failure toast. A null profile gets only the toast.
	 */
	private void loadInviteQr() {
		if (profile != null && !StringUtil.isEmpty(profile.getInviteCode())) {
			inviteCodeView.setText(profile.getInviteCode());
		}
		
		if (profile != null && !StringUtil.isEmpty(profile.getInviteCodeUrl())) {
			loadingView.setVisibility(View.VISIBLE);
			// The QR bitmap is built on the calling thread at 182 dp converted to pixels. The
			// progress view is therefore hidden again before this method returns.
			Bitmap bt = QrCodeGenerator.createQrBitmap(profile.getInviteCodeUrl(), DisplayUtil.dpToPx(getContext(), 182f));
			// A null bitmap leaves the previous image in place, but the listeners are still bound.
			if (bt != null) {
				qrImageView.setImageBitmap(bt);
			}
			
			bindListeners();
			
			loadingView.setVisibility(View.GONE);
			
		} else {
			ToastUtil.showToast(getContext(), "邀请码获取失败了");
		}
	}

	final void openScanInstructions() {
		Intent intent = new Intent(context, GroupScanInstructionsActivity.class);
		context.startActivity(intent);
	}
	
	final void forwardInvite() {
		UserForwordInfo forwordInfo = UserForwordInfo.castUserInfo(profile);
		SourceData sourceData = new SourceData();
		// Source type 20 is handed to the forward dispatcher along with the profile converted by
		// castUserInfo.
		sourceData.setSourceType(20);
		sourceData.setUserForwordInfo(forwordInfo);
		ForwardDispatcher.forward(context, sourceData);
	}
	
	public void setUserInfoVisible(boolean visible) {
		if (visible) {
			userInfoView.setVisibility(View.VISIBLE);
		} else {
			userInfoView.setVisibility(View.GONE);
		}
	}
	
	
	public void setListener(QrDialogListener listener) {
		this.listener = listener;
	}


	public interface QrDialogListener {
		public void onAction();
	}
}
