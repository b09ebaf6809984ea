/*
 * Builds the personal-center tab: a header with name, avatar, flower statistics and an invite QR
 * button, above menu rows that open other screens. onAttach binds the account service, creates the
 * profile loader and reads the cached user; onCreateView builds the views from that user;
 * onActivityCreated starts the flower and profile loads only when logged in. Package helpers write
 * back into package-visible members: AccountServiceConnection sets accountService and registers
 * the two listeners, ProfileLoadListener fills profile, FlowerDataCallback calls showFlowerCount
 * and adjustNameLayout, and RedirectCheckTask drives waitView and resolveRedirectUrl. Login,
 * logout and profile results re-read the user and redraw the header.
 */
package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.common.UserSession;
import com.elnoren.mobile.app.MainTabFragment;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.group.PhotoUrlUtil;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.LoginAccount;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LogoutListener;
import com.elnoren.mobile.login.ui.PersonProfileActivity;
import com.elnoren.mobile.login.ui.InviteVerifyCallback;
import com.elnoren.mobile.login.ui.InviteQrDialog;
import com.elnoren.mobile.main.ui.BorrowingInformationLoading;
import com.elnoren.mobile.main.ui.ShareIntentHandler;
import com.elnoren.mobile.note.ui.MyNoteFragment;
import com.elnoren.mobile.resource.CourseLauncher;
import com.elnoren.mobile.resource.CreateSubjectFragment;
import com.elnoren.mobile.resource.RecentReadFragment;
import com.elnoren.mobile.resource.ResourceActivity;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.flower.FlowerCounter;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.Action;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.DisplayUtil;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.CircleImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PersonCenterFragment extends MainTabFragment implements View.OnClickListener {

    /**
     * %S upper-cases the substituted unit id, so a unit id such as ab12 appears as AB12 in the
     * URL.
     */
    private static final String INVITE_LOGIN_URL_FORMAT = "http://login.example/v5/login?fid=%S&status=openid4&type=2";
    private static final int REQUEST_CODE_LOGIN_WEB = 0xFF04;
    /**
     * onActivityResult reacts only to this request code, re-reading and redrawing the user info.
     */
    public static final int REQUEST_CODE_PROFILE = 0XEF01;

    private Activity activity;
    protected LoaderManager loaderManager;

    private RelativeLayout topLayout;
    private CircleImageView photoView;
    private TextView nameView;
    private StatisUserDataView statisView;
    private ImageView qrCodeView;
    private RelativeLayout myCourseLayout, mySubscripLayout, myNoteLayout, myPurseLayout, recentReadLayout, createSubjectLayout, myDownloadLayout, yunPanLayout, settingLayout;

    private LoginManager loginManager;

    /**
     * Package-visible so AccountServiceConnection can set it and register the listeners below; it
     * is null until the service connects.
     */
    AccountService.AccountServiceBinder accountService;
    AccountChangeListener accountListener;
    LoginStateListener loginListener;

    private ProfileLoader profileLoader;
    /**
     * Written by ProfileLoadListener. It stays null until a load succeeds, which blocks the QR
     * dialog and leaves the invite code out of the settings arguments.
     */
    UserProfile profile;

    private UserInfo userInfo;
    private FlowerCounter flowerManager;
    /**
     * True only when bindService succeeded, so onDestroyView unbinds at most once and never
     * unbinds a failed binding.
     */
    private boolean serviceBound = false;

    private InviteQrDialog qrCodeDialog;
    /**
     * One connection instance is kept so that the same object goes to bindService and later to
     * unbindService.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection(this);
    private ProfileLoader.ProfileLoadCallback profileCallback = new ProfileLoadListener(this);
    View waitView;

    public static PersonCenterFragment newInstance() {
        PersonCenterFragment fragment = new PersonCenterFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        // All collaborators and userInfo are set here, before onCreateView, because setupItems
        // reads loginManager and userInfo while filling the header.
        loaderManager = getLoaderManager();
        loginManager = LoginManager.getInstance(activity);
        bindAccountService();

        profileLoader = new ProfileLoader();
        profileLoader.setCallback(profileCallback);
        userInfo = loginManager.getUserInfo();
        flowerManager = FlowerCounter.getInstance();
    }

    private void bindAccountService() {
        // The listeners are created before binding, so onServiceConnected never registers null
        // listeners.
        accountListener = new AccountChangeListener();
        loginListener = new LoginStateListener();
        Intent service = new Intent(activity, AccountService.class);
        // BIND_AUTO_CREATE creates the service if needed; the returned flag is kept for unbinding.
        serviceBound = activity.bindService(service, serviceConnection, Activity.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_person_center_new, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        topLayout = (RelativeLayout) view.findViewById(R.id.rlTop);
        photoView = (CircleImageView) view.findViewById(R.id.ivPhoto);
        nameView = (TextView) view.findViewById(R.id.tvName);
        statisView = (StatisUserDataView) view.findViewById(R.id.statisView);
        qrCodeView = (ImageView) view.findViewById(R.id.ivQRCode);
        myCourseLayout = (RelativeLayout) view.findViewById(R.id.myCourse);
        // This row stays hidden: setupItem later wires its icon and click, but it only changes the
        // divider's visibility.
        myCourseLayout.setVisibility(View.GONE);
        mySubscripLayout = (RelativeLayout) view.findViewById(R.id.mySubscrip);
        myNoteLayout = (RelativeLayout) view.findViewById(R.id.myNote);
        myPurseLayout = (RelativeLayout) view.findViewById(R.id.myPurse);
        recentReadLayout = (RelativeLayout) view.findViewById(R.id.recentRead);
        createSubjectLayout = (RelativeLayout) view.findViewById(R.id.createSubject);
        myDownloadLayout = (RelativeLayout) view.findViewById(R.id.myDownload);
        yunPanLayout = (RelativeLayout) view.findViewById(R.id.yunPan);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting);
        waitView =  view.findViewById(io.vov.vitamio.R.id.pbWait);
        // Hidden until RedirectCheckTask shows it during the bound-account check.
        waitView.setVisibility(View.GONE);
        setupItems();
    }

    private void setupItems() {
        showUserInfo(userInfo);

        // The last argument sets only the row's divider line; a null hint leaves the layout's own
        // arrow text.
        setupItem(myCourseLayout, R.drawable.ic_my_course, getString(R.string.setting_mycourse), null, View.VISIBLE);
        setupItem(mySubscripLayout, R.drawable.ic_my_subscrip, getString(R.string.mine_title), null, View.VISIBLE);
        setupItem(myNoteLayout, R.drawable.ic_my_note, getString(R.string.mine_title_booknote), null, View.VISIBLE);
        setupItem(myPurseLayout, R.drawable.iv_jieyue, getString(R.string.setting_purse), null, View.GONE);
        setupItem(recentReadLayout, R.drawable.ic_my_recentread, getString(R.string.mine_recentread), null, View.VISIBLE);
        setupItem(createSubjectLayout, R.drawable.ic_my_createsubject, getString(R.string.mine_createsubject), null, View.VISIBLE);
        setupItem(myDownloadLayout, R.drawable.ic_my_download_tag,getString(R.string.mine_header_download),null, View.VISIBLE);
        setupItem(yunPanLayout, R.drawable.ic_my_yunpan, getString(R.string.mine_header_clond), null, View.GONE);
        setupItem(settingLayout, R.drawable.ic_my_setting, getString(com.fanzhou.core.R.string.setting), null, View.GONE);
        topLayout.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
    }

    /**
     * A null or empty title or hint keeps the layout's existing text. Every row's clicks go to
     * onClick, which matches the row by identity.
     */
    private void setupItem(RelativeLayout itemLayout, int resId, String title, String hintText, int visible) {
        ImageView tagView = (ImageView) itemLayout.findViewById(R.id.ivTag);
        TextView titleView = (TextView) itemLayout.findViewById(io.vov.vitamio.R.id.tvTitle);
        TextView hintView = (TextView) itemLayout.findViewById(R.id.tvArrow);
        View vLine = itemLayout.findViewById(R.id.vLine);
        tagView.setImageResource(resId);
        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!StringUtil.isEmpty(hintText)) {
            hintView.setText(hintText);
        }
        vLine.setVisibility(visible);
        itemLayout.setOnClickListener(this);
    }

    private void showUserInfo(UserInfo userInfo) {
        // userInfo must be non-null, since its avatar URL is read whether or not the user is
        // logged in.
        if (loginManager.isLogin()) {
            nameView.setText(userInfo.getRealName());
        } else {
            nameView.setText(R.string.unlogin);
        }
        loadAvatar(userInfo.getAvatarUrl());
    }

    protected void loadAvatar(String avaUrl) {
        // Logged-out users and blank URLs both get the default portrait without any network load.
        if (!loginManager.isLogin()) {
            photoView.setImageResource(R.drawable.icon_user_head_portrait);
            return;
        }

        if (avaUrl == null || avaUrl.trim().equals("")) {
            photoView.setImageResource(R.drawable.icon_user_head_portrait);
            return;
        }

        // URLs containing that host are resized through PhotoUrlUtil. Any other URL gets the size
        // parameters appended as is, with no separator added.
        if (avaUrl.contains("photo.example")) {
            avaUrl = PhotoUrlUtil.getSizedUrl(activity, avaUrl);
        } else {
            avaUrl += "w=256&h=256";
        }
        ActivityUtils.loadImage(activity, avaUrl, photoView, R.drawable.icon_user_head_portrait);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logged-out users load nothing here; the loads happen later from onLoginStateChanged or
        // the account service's verify callback.
        if (loginManager.isLogin()) {
            loadUserFlowers();
            profileLoader.load(activity, loaderManager);
        }
    }

    @Override
    public void onClick(final View v) {
        // Taps in quick succession are dropped before any branch runs.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (v == topLayout) {
            openProfile();
        } else if (v == qrCodeView) {

            // The QR dialog needs an unblocked account and a loaded profile; without a profile a
            // toast is shown and nothing opens.
            if (isBlocked()) {
                return;
            }
            if (profile == null) {
                ToastUtil.showToast(activity, "邀请码获取失败了");
                return;
            }
            // The dialog is built once and reused. Its profile is refreshed on every tap, and it
            // is shown only if not already visible.
            if (qrCodeDialog == null) {
                qrCodeDialog = new InviteQrDialog(activity);
                qrCodeDialog.setUserInfoVisible(true);
                qrCodeDialog.setListener(new InviteCodeDialogListener(this));
            }
            qrCodeDialog.setProfile(profile);
            if (!qrCodeDialog.isShowing()) {
                qrCodeDialog.show();
            }
        } else if (v == myCourseLayout) {
            openMyCourse();
        } else if (v == mySubscripLayout) {
            openMySubscription();
        } else if (v == myNoteLayout) {
            openMyNote();
        } else if (v == myPurseLayout) {
            openPurse();
        } else if (v == recentReadLayout) {
            openRecentRead();
        } else if (v == createSubjectLayout) {
            openCreateSubject();
        }
        else if (v == myDownloadLayout) {
            openDownloadCenter();
        }
        else if(v == yunPanLayout){
            openYunPan();
        }
        else if (v == settingLayout) {
            openSetting();
        }
    }

    /**
     * Returns false while the service is not connected, so menu actions go ahead before the
     * binding completes; the two numeric arguments are passed unchanged.
     */
    private boolean isBlocked() {
        return accountService != null && accountService.checkBlocked(activity, 992, 0);
    }

    /**
     * Returns true after starting the login screen so that the caller can stop.
     */
    private boolean redirectToLoginIfNeeded() {
        boolean needLogin = !LoginManager.getInstance(activity).isLogin();
        if (needLogin) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(Action.LOGIN_ACTION);
            activity.startActivity(intent);
        }
        return needLogin;
    }

    /**
     * Package-visible for InviteCodeDialogListener; profile may still be null when it is passed
     * under qrcodeinfo.
     */
    final void openProfile() {
        if (redirectToLoginIfNeeded()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, PersonProfileActivity.class);
        intent.putExtra("qrcodeinfo", profile);
        // Started from the host activity, not the fragment, with REQUEST_CODE_PROFILE.
        activity.startActivityForResult(intent, REQUEST_CODE_PROFILE);
    }

    private void openMyCourse() {
        if (isBlocked()) {
            return;
        }
        CourseLauncher.open(getActivity());
    }

    private void openMySubscription() {
        if (isBlocked()) {
            return;
        }
        Intent intent = new Intent(activity, ResourceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBackBtn", true);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }

    /**
     * Delegates to openAccountBinding, which repeats the same blocked check itself.
     */
    private void openPurse() {
        if (isBlocked()) {
            return;
        }

        openAccountBinding();
    }


    private void openMyNote() {
        if (isBlocked()) {
            return;
        }
        Intent intent = new Intent(activity, SwipeBackFragmentContainerActivity.class);
        intent.putExtra("fragment", MyNoteFragment.class.getName());
        // An empty Bundle is added as extras alongside MyNoteFragment's class name.
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
    }

    private void openRecentRead() {
        if (isBlocked()) {
            return;
        }
        // This Intent names a fragment class, not an activity, and goes to
        // startFragmentForSwipeBackActivity instead of startActivity.
        Intent intent = new Intent(getActivity(), RecentReadFragment.class);
        startFragmentForSwipeBackActivity(intent);
    }

    private void openCreateSubject() {
        if (isBlocked()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CreateSubjectFragment.class);
        Bundle bundle = new Bundle();
        // The toolBar value is passed through unchanged as an extra.
        bundle.putInt("toolBar", 1);
        intent.putExtras(bundle);
        startFragmentForSwipeBackActivity(intent);
    }
    /**
     * 打开我的云盘
     */

    private void openYunPan() {
        if (isBlocked()) {
            return;
        }

        Intent intent = new Intent(activity, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        // The disk options travel in a nested Bundle under args, with editMode off.
        bundle.putBoolean("editMode",false);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转下载中心
     */
    private void openDownloadCenter() {
        // Unlike the other rows, this one skips the isBlocked check.
        Intent intent = new Intent(activity, DownloadCenterActivity.class);
        activity.startActivity(intent);
    }

    private void openSetting() {
        if (isBlocked()) {
            return;
        }
        Intent intent = new Intent(activity, AppSettingActivity.class);
        Bundle args = new Bundle();
        // The invite code is passed only once the profile has loaded.
        if (profile != null) {
            args.putString("myInviteCode", profile.getInviteCode());
        }
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    private void loadUserFlowers() {
        // Guests and a missing user record load nothing. The user id is passed twice, and results
        // arrive in FlowerDataCallback.
        if (LoginManager.getInstance(getActivity()).isGuest()) {
            return;
        }
        UserInfo ui = LoginManager.getInstance(getActivity()).getUserInfo();
        if (ui == null) {
            return;
        }
        flowerManager.loadFlowers(getActivity(), getLoaderManager(), ui.getId(), ui.getId(), "", new FlowerDataCallback(this));
    }

    void showFlowerCount(UserFlowerData data) {
        // Null hides the stats, which is how logout clears them; otherwise the view shows only
        // when setData reports a nonzero count.
        if (data == null) {
            statisView.setVisibility(View.GONE);
        } else {
            UserInfo ui = LoginManager.getInstance(getActivity()).getUserInfo();
            // The session puid is copied onto the user info before setData reads it.
            ui.setPuid(UserSession.getPuid(getActivity()));
            int count = statisView.setData(data, ui);
            if (count == 0) {
                statisView.setVisibility(View.GONE);
            } else {
                statisView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void adjustNameLayout() {
        int parentWidth = DisplayUtil.getScreenWidth(activity);
        int nameWidth = measureWidth(nameView);
        int statisWidth = measureWidth(statisView);
        // Free width is the screen minus 52, 42 and two 15 dp gaps, which is 124 dp in total. On a
        // 360 dp screen 236 dp remain, and a wider name plus stats moves the stats below the name.
        int available = parentWidth - DisplayUtil.dpToPx(activity, 52.0F) - DisplayUtil.dpToPx(activity, 42.0F) - DisplayUtil.dpToPx(activity, 15.0F) * 2;
        if (available < (nameWidth + statisWidth)) {
            // Fresh params replace the XML ones, so the name's earlier layout rules are dropped;
            // the stats sit below it, pulled up by a 5 px negative margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameView.setLayoutParams(params);

            RelativeLayout.LayoutParams statisParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statisParams.addRule(RelativeLayout.BELOW, nameView.getId());
            statisParams.topMargin = -5;
            statisView.setLayoutParams(statisParams);
        }
    }

    private int measureWidth(View v) {
        // UNSPECIFIED specs give each view's natural width regardless of its parent, so the full
        // text width is compared.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // The header is redrawn from the cached userInfo, which this method does not re-read.
        if (LoginManager.getInstance(getActivity()).isLogin()) {
            loadUserFlowers();
        }
        showUserInfo(userInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the profile screen's result is handled; other codes, including the web-login one,
        // change nothing here.
        if (requestCode == REQUEST_CODE_PROFILE) {
            userInfo = loginManager.getUserInfo();
            showUserInfo(userInfo);
        }
    }

    @Override
    public void onDestroyView() {

        // Listeners are removed explicitly because unbindService does not trigger
        // onServiceDisconnected. The flag is cleared so a second call does not unbind again.
        if (accountService != null) {
            accountService.removeVerifyCallback(accountListener);
            accountService.removeLogoutListener(loginListener);
        }
        if (serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroyView();
    }

    public void openAccountBinding() {
        if (accountService != null && accountService.checkBlocked(activity, 992, 0)) {
            return;
        }

        LoginManager lManager = LoginManager.getInstance(activity);
        // getUserInfo must return non-null here and below.
        int bindState = lManager.getUserInfo().getBoundAccount();
        String accountUrl = "";
        // A missing account leaves the URL empty, which forces the web-login branch.
        LoginAccount account = lManager.getAccount(lManager.getAccountType(1));
        if (account != null) {
            accountUrl = account.getUrl();
        }
        // Only the lowest bit of the bound-account flags is tested. With 3, 3 & 1 is 1, and a
        // non-blank URL runs RedirectCheckTask; with 2, 2 & 1 is 0, which opens the web login.
        if ((bindState & 1) == 1 && !StringUtil.isBlank(accountUrl)) {
            new RedirectCheckTask(PersonCenterFragment.this).execute(accountUrl);
        } else {
            String url = String.format(INVITE_LOGIN_URL_FORMAT, LoginManager.getInstance(activity).getUserInfo().getUnitId());
            openWebLogin(url);
        }
    }

    /**
     * The result arrives under REQUEST_CODE_LOGIN_WEB, which onActivityResult here does not act
     * on.
     */
    private void openWebLogin(String url) {
        Intent intent = new Intent(activity, WebAppViewerShowSoftKeyActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(getString(R.string.loginpage_invid_org));
        params.setUseClientTool(1);
        params.setScalability(false);
        intent.putExtra("webViewerParams", params);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN_WEB);
    }

    // Follows redirects and returns the final URL, or null on an I/O error
    public String resolveRedirectUrl(String url) throws MalformedURLException {
        HttpURLConnection conn = null;
        String realUrl = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", HttpUtil.USER_AGENT);
            conn.setInstanceFollowRedirects(true);
            // getResponseCode sends the request and follows redirects, after which getURL returns
            // the final location.
            int code = conn.getResponseCode();
            realUrl = conn.getURL().toString();
        } catch (MalformedURLException mex) {
            throw mex;
        } catch (IOException eio) {
            eio.printStackTrace();
        } finally {
            // The connection is released on every path, including the rethrow.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return realUrl;
    }

    /**
     * Called by RedirectCheckTask when the bound account reports result 1; the transition override
     * follows the start so it applies to this launch.
     */
    final void openBorrowingInfo() {
        Intent intent = new Intent(activity, BorrowingInformationLoading.class);
        // The activity hands this result to ShareIntentHandler.
        activity.startActivityForResult(intent, ShareIntentHandler.REQUEST_WEB_VIEWER);
        activity.overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
    }

    /**
     * On a successful verify the user is re-read from LoginManager, ignoring the passed arguments,
     * and the header, flowers and profile are all reloaded.
     */
    class AccountChangeListener implements InviteVerifyCallback {

        @Override
        public void onSuccess(UnitInfo unit, UserInfo userInfo) {
            PersonCenterFragment.this.userInfo = loginManager.getUserInfo();
            showUserInfo(PersonCenterFragment.this.userInfo);
            loadUserFlowers();
            profileLoader.load(activity, loaderManager);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(LoginError error) {

        }
    }

    /**
     * On logout the user is re-read and the flower stats are hidden.
     */
    class LoginStateListener implements LogoutListener {

        @Override
        public void onLogout() {
            userInfo = loginManager.getUserInfo();
            showUserInfo(userInfo);
            showFlowerCount(null);
        }
    }
}
