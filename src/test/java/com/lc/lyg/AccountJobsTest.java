package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.activity.AccountSecurityActivity;
import com.lc.lyg.activity.BoundPhoneActivity;
import com.lc.lyg.activity.ChangeLoginPswActivity;
import com.lc.lyg.activity.ChangePhoneActivity;
import com.lc.lyg.activity.EditNicknameActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.PersonalInfoActivity;
import com.lc.lyg.activity.ResetPasswordActivity;
import com.lc.lyg.activity.RetrievePasswordActivity;
import com.lc.lyg.activity.SettingActivity;
import com.lc.lyg.conn.MemberInfoAsyGet;
import com.lc.lyg.fragment.HomeFragment;
import com.lc.lyg.fragment.MyFragment;
import com.fenrilio.helper.http.AsyCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import server.ShopServer;

/** Logging in (password, WeChat), registering, passwords, phone, logging out, profile, avatar. */
public class AccountJobsTest extends AppTest {

    @Before
    public void clearStatics() throws Exception {
        LoginRegisterActivity.LoginCallBack = null;
        LoginRegisterActivity.code = "0";
        // FileProvider keeps the roots of the first test's files dir; each test has its own dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static boolean shows(NavigationActivity nav, Class<?> tab) {
        Fragment f = nav.getSupportFragmentManager().findFragmentByTag("navigation:" + tab.getName());
        return f != null && !f.isHidden();
    }

    /** Logs in on a fresh login screen; true when the server let the phone and password in. */
    private static boolean logsIn(String phone, String password) {
        LoginRegisterActivity login = open(LoginRegisterActivity.class);
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, password);
        ShadowToast.reset();
        click(login, R.id.login_login);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    @Test
    public void passwordLoginFromTheMyTabOpensMyPage() {
        NavigationActivity nav = open(NavigationActivity.class);
        click(nav, R.id.navigation_my);
        LoginRegisterActivity login = next(LoginRegisterActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_login);
        toast("密码错误");
        assertEquals("", BaseApplication.BasePreferences.readUid());

        type(login, R.id.login_password, "123456");
        click(login, R.id.login_login);
        toast("登录成功");
        assertEquals("1", BaseApplication.BasePreferences.readUid());
        assertEquals("13800000001", BaseApplication.BasePreferences.readUsername());
        assertTrue(login.isFinishing());
        assertTrue(shows(nav, MyFragment.class));
        await(() -> "测试用户".equals(text(nav, R.id.my_nackname)));
    }

    @Test
    public void weChatLoginBindsANewIdentityThenLogsStraightIn() {
        NavigationActivity nav = open(NavigationActivity.class);
        click(nav, R.id.navigation_my);
        LoginRegisterActivity login = next(LoginRegisterActivity.class);
        click(login, R.id.login_retrieve_wx);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BoundPhoneActivity bound = next(BoundPhoneActivity.class);
        type(bound, R.id.boundphone_appusername, "13900000009");
        type(bound, R.id.boundphone_apppassword, "abc123");
        click(bound, R.id.boundphone_sure);
        toast("绑定成功");
        String uid = BaseApplication.BasePreferences.readUid();
        assertFalse(uid.isEmpty());
        assertEquals(NavigationActivity.class.getName(), shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
        await(() -> shows(nav, MyFragment.class) && text(nav, R.id.my_nackname).startsWith("微信用户"));

        BaseApplication.BasePreferences.saveUid("");
        LoginRegisterActivity again = open(LoginRegisterActivity.class);
        click(again, R.id.login_retrieve_wx);
        await(again::isFinishing);
        assertEquals(uid, BaseApplication.BasePreferences.readUid());
        assertTrue(logsIn("13900000009", "abc123"));
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginRegisterActivity screen = open(LoginRegisterActivity.class);
        click(screen, R.id.login_register_register);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.login_register_view_pager)).getCurrentItem());
        type(screen, R.id.register_phone, "13900000008");
        click(screen, R.id.register_get_verification);
        toast("验证码已发送");
        assertFalse(screen.findViewById(R.id.register_get_verification).isEnabled());
        String code = ShopServer.smsCode("reg", "13900000008");
        type(screen, R.id.register_password, "abc123");
        type(screen, R.id.register_verification, code + "1");
        click(screen, R.id.register_register);
        toast("验证码错误");
        assertFalse(screen.isFinishing());

        type(screen, R.id.register_verification, code);
        click(screen, R.id.register_register);
        toast("注册成功");
        assertTrue(screen.isFinishing());
        assertFalse(BaseApplication.BasePreferences.readUid().isEmpty());
        assertTrue(logsIn("13900000008", "abc123"));
    }

    @Test
    public void resetTheForgottenPasswordWithTheSmsCode() {
        LoginRegisterActivity login = open(LoginRegisterActivity.class);
        click(login, R.id.login_retrieve_password);
        RetrievePasswordActivity retrieve = next(RetrievePasswordActivity.class);
        type(retrieve, R.id.retrieve_password_username, "13800000001");
        type(retrieve, R.id.retrieve_password_verification, "1234");
        click(retrieve, R.id.retrieve_password_next);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        click(retrieve, R.id.retrieve_password_get_verification);
        toast("验证码已发送");
        click(retrieve, R.id.retrieve_password_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.retrieve_password_verification, ShopServer.smsCode("find", "13800000001"));
        click(retrieve, R.id.retrieve_password_next);

        Intent next = shadowOf(retrieve).getNextStartedActivity();
        assertEquals("13800000001", next.getStringExtra("username"));
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next);
        type(reset, R.id.reset_password_password, "abc123");
        type(reset, R.id.reset_password_repassword, "abc123");
        ViewGroup page = (ViewGroup) ((ViewGroup) reset.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(page.getChildCount() - 1).performClick();
        toast("密码重置成功");
        assertTrue(reset.isFinishing() && retrieve.isFinishing());
        assertFalse(logsIn("13800000001", "123456"));
        assertTrue(logsIn("13800000001", "abc123"));
    }

    @Test
    public void aCodeSentToOnePhoneDoesNotResetAnother() {
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
        type(retrieve, R.id.retrieve_password_username, "13800000001");
        click(retrieve, R.id.retrieve_password_get_verification);
        toast("验证码已发送");
        type(retrieve, R.id.retrieve_password_username, "13800000002");
        type(retrieve, R.id.retrieve_password_verification, ShopServer.smsCode("find", "13800000001"));
        click(retrieve, R.id.retrieve_password_next);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(retrieve).getNextStartedActivity());
    }

    @Test
    public void changeTheLoginPasswordThenLogInAgain() throws Exception {
        BaseApplication.BasePreferences.saveUid("1");
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        click(security, R.id.accountsecurity_changeloginpsw);
        ChangeLoginPswActivity change = next(ChangeLoginPswActivity.class);
        type(change, R.id.changeloginpsw_oldpsw, "654321");
        type(change, R.id.changeloginpsw_newpsw, "abc123");
        type(change, R.id.changeloginpsw_affirmpsw, "abc124");
        click(change, R.id.changeloginpsw_ok);
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.changeloginpsw_affirmpsw, "abc123");
        click(change, R.id.changeloginpsw_ok);
        toast("原密码错误");
        type(change, R.id.changeloginpsw_oldpsw, "123456");
        click(change, R.id.changeloginpsw_ok);
        toast("密码修改成功，请重新登录");
        assertEquals("", BaseApplication.BasePreferences.readUid());

        LoginRegisterActivity login = next(LoginRegisterActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "abc123");
        click(login, R.id.login_login);
        toast("登录成功");
        assertTrue(login.isFinishing());
        ComponentName main = shadowOf(login).getNextStartedActivity().getComponent();
        assertEquals(NavigationActivity.class.getName(), main.getClassName());
        // the open main screen comes forward, closing the screens above it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.getPackageManager().getActivityInfo(main, 0).launchMode);
    }

    @Test
    public void changeTheBoundPhoneWithBothCodes() {
        BaseApplication.BasePreferences.saveUid("1");
        BaseApplication.BasePreferences.saveUsername("13800000001");
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        click(security, R.id.accountsecurity_changephone);
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        assertEquals("13800000001", text(change, R.id.changephone_phone));
        click(change, R.id.changephone_get_verification);
        toast("验证码已发送");
        type(change, R.id.changephone_newphone, "13900000007");
        ShadowToast.reset();
        click(change, R.id.changephone_get_newverification);
        toast("验证码已发送");
        String code = ShopServer.smsCode("find", "13800000001");
        type(change, R.id.changephone_verification, code + "1");
        type(change, R.id.changephone_newverification, ShopServer.smsCode("reg", "13900000007"));
        click(change, R.id.changephone_ok);
        assertEquals("已绑定手机号验证码错误", ShadowToast.getTextOfLatestToast());

        type(change, R.id.changephone_verification, code);
        click(change, R.id.changephone_ok);
        toast("手机号修改成功");
        assertTrue(change.isFinishing());
        assertEquals("13900000007", BaseApplication.BasePreferences.readUsername());
        assertTrue(logsIn("13900000007", "123456"));
        assertFalse(logsIn("13800000001", "123456"));
    }

    @Test
    public void logOutFromTheSettings() {
        BaseApplication.BasePreferences.saveUid("1");
        NavigationActivity nav = open(NavigationActivity.class);
        click(nav, R.id.navigation_my);
        shadowOf(Looper.getMainLooper()).idle();
        click(nav, R.id.my_setting);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.setting_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.affirm_title)).getText().toString());
        dialog.findViewById(R.id.affirm_affirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", BaseApplication.BasePreferences.readUid());
        assertTrue(setting.isFinishing() && !dialog.isShowing());
        assertTrue(shows(nav, HomeFragment.class));
        click(nav, R.id.navigation_my);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void editNicknameAndSexOnTheProfile() {
        BaseApplication.BasePreferences.saveUid("1");
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        await(() -> "测试用户".equals(text(info, R.id.personal_info_nickname)));
        assertEquals("男", text(info, R.id.personal_info_sex));
        assertEquals("1", text(info, R.id.personal_info_my_myid));

        click(info, R.id.personal_info_edit_nickname);
        EditNicknameActivity edit = next(EditNicknameActivity.class);
        assertEquals("测试用户", text(edit, R.id.edit_nickname_name));
        type(edit, R.id.edit_nickname_name, "小禾 2");
        click(edit, R.id.title_right_name);
        assertEquals("昵称格式有误", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_nickname_name, "禾苗ab");
        click(edit, R.id.title_right_name);
        toast("昵称修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("禾苗ab", text(info, R.id.personal_info_nickname));

        click(info, R.id.personal_info_edit_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_camera).performClick();
        toast("性别修改成功");
        assertEquals("女", text(info, R.id.personal_info_sex));

        PersonalInfoActivity reopened = open(PersonalInfoActivity.class);
        await(() -> "禾苗ab".equals(text(reopened, R.id.personal_info_nickname)));
        assertEquals("女", text(reopened, R.id.personal_info_sex));
    }

    @Test
    public void nicknameRulesAreCheckedBeforeSending() {
        EditNicknameActivity edit = open(EditNicknameActivity.class);
        click(edit, R.id.title_right_name);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_nickname_name, "禾苗");
        click(edit, R.id.title_right_name);
        assertEquals("昵称长度有误", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void changeTheAvatarFromTheAlbumWithCrop() throws Exception {
        BaseApplication.BasePreferences.saveUid("1");
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        IntentFilter cropper = new IntentFilter("com.android.camera.action.CROP");
        cropper.addCategory(Intent.CATEGORY_DEFAULT);
        cropper.addDataType("image/*");
        ComponentName gallery = new ComponentName("com.android.gallery", "com.android.gallery.Crop");
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(info.getPackageManager()).addIntentFilterForActivity(gallery, cropper);
        click(info, R.id.personal_info_set_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getCacheDir(), "photo.jpg");
        try (OutputStream o = new FileOutputStream(photo)) {
            o.write(new byte[]{1, 2, 3});
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = out.getPathSegments().get(0).equals("cache") ? info.getCacheDir() : info.getExternalCacheDir();
        try (OutputStream o = new FileOutputStream(new File(dir, out.getLastPathSegment()))) {
            o.write(new byte[]{4, 5, 6});
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("头像修改成功");

        String[] avatar = new String[1];
        new MemberInfoAsyGet(new AsyCallBack<MemberInfoAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, MemberInfoAsyGet.Info i) {
                avatar[0] = i.avatar;
            }
        }).execute(info, false);
        await(() -> avatar[0] != null);
        assertTrue(avatar[0], avatar[0].matches("http://shop.example/uploads/\\w+\\.jpg"));
    }

    @Test
    public void theCameraOpensOnlyOnceItsPermissionIsGranted() {
        BaseApplication.BasePreferences.saveUid("1");
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        click(info, R.id.personal_info_set_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_camera).performClick();
        assertEquals(100, shadowOf(info).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
