/*
 * Shows and edits the member's profile: avatar, nickname, sex and user id. Once the layout is
 * bound, onAsyLayoutInit registers a CallBakc instance, fills the id from preferences and runs
 * memberInfoAsyGet, whose callback fills the other three views. An avatar change goes from
 * HeadDialog to the album, or to the camera after permission request 100 is granted; the resulting
 * path reaches resultPhotoPath and is uploaded. A sex change posts "1" or "2" from SexDialog. A
 * new avatar URL, and any nickname pushed in through CallBakc.onNickname, is forwarded to
 * MyFragment's callback.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.conn.MemberAvatarUpdatePost;
import com.lc.lyg.conn.MemberInfoAsyGet;
import com.lc.lyg.conn.MemberSexUpdatePost;
import com.lc.lyg.dialog.HeadDialog;
import com.lc.lyg.dialog.SexDialog;
import com.lc.lyg.fragment.MyFragment;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PersonalInfoActivity extends BasePictureActivity {
    @BoundView(R.id.personal_info_avatar)
    private ImageView avatar;
    @BoundView(R.id.personal_info_nickname)
    private TextView nickname;
    @BoundView(R.id.personal_info_sex)
    private TextView sex;
    /**
     * Runs only after the views are bound, because execute is called from onAsyLayoutInit.
     * SexDialog.switchSex turns the server's sex value into display text.
     */
    private MemberInfoAsyGet memberInfoAsyGet = new MemberInfoAsyGet(new AsyCallBack<MemberInfoAsyGet.Info>() {
        @Override
        public void onSuccess(String s, int i, MemberInfoAsyGet.Info info) throws Exception {
            GlideLoader.getInstance().get(PersonalInfoActivity.this, info.avatar, avatar);
            nickname.setText(info.nickname);
            sex.setText(SexDialog.switchSex(info.sex));
        }
    });
    @BoundView(R.id.personal_info_my_myid)
    private TextView myid;

    /**
     * Registered through setAppCallBack in onAsyLayoutInit, so another screen can fetch it with
     * getAppCallBack and push in a new nickname. onNickname is package-private, so only code in
     * this package can call it.
     */
    public class CallBakc implements AppCallBack {
        void onNickname(String nick) {
            nickname.setText(nick);
            try {
                // The cast or call throws if MyFragment has no registered callback. That exception
                // is swallowed, so the local label still keeps the new nickname.
                MyFragment.CallBakc callBakc = (MyFragment.CallBakc) getAppCallBack(MyFragment.class);
                callBakc.onNickname(nick);
            } catch (Exception e) {
            }
        }
    }

    /**
     * picUrl is set in resultPhotoPath before execute. On success the returned server URL is
     * loaded into the avatar and passed to MyFragment. onEnd toasts whatever message it receives.
     */
    private MemberAvatarUpdatePost memberAvatarUpdatePost = new MemberAvatarUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String avatarUrl) throws Exception {
            GlideLoader.getInstance().get(PersonalInfoActivity.this, avatarUrl, avatar);
            try {
                MyFragment.CallBakc callBakc = (MyFragment.CallBakc) getAppCallBack(MyFragment.class);
                callBakc.onAvatar(avatarUrl);
            } catch (Exception e) {

            }
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            UtilToast.show(s);
        }
    });
    /**
     * The success value is run through the same switchSex mapping as the initial profile load.
     */
    private MemberSexUpdatePost memberSexUpdatePost = new MemberSexUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String sex) throws Exception {
            PersonalInfoActivity.this.sex.setText(SexDialog.switchSex(sex));
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            UtilToast.show(s);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_personal_info);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("个人资料");
        setAppCallBack(new CallBakc());
        myid.setText(BaseApplication.BasePreferences.readUid());
        // The profile request starts only after the callback is registered and the id is shown.
        memberInfoAsyGet.execute(context);
    }

    /**
     * Dispatches on the view id. Ids that are not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_info_set_head:
                new HeadDialog(this) {
                    @Override
                    protected void onAlbum() {
                        startAlbum(null);
                    }

                    @Override
                    protected void onCamera() {
                        // The camera is not opened here. PermissionGen asks for CAMERA with code
                        // 100, and the @PermissionSuccess(requestCode = 100) method onCamera
                        // starts it once the permission is granted. This depends on
                        // onRequestPermissionsResult forwarding the result.
                        PermissionGen.needPermission(PersonalInfoActivity.this,
                                100,
                                "android.permission.CAMERA"
                        );
                    }
                }.show();
                break;
            case R.id.personal_info_edit_nickname:
                // Passes the current label text as the "nickname" extra, so the editor can start
                // from it.
                startActivity(new Intent(context, EditNicknameActivity.class).putExtra("nickname", nickname.getText().toString()));
                break;
            case R.id.personal_info_edit_sex:
                new SexDialog(this) {
                    @Override
                    protected void onMen() {
                        // Sex codes: "1" for men, "2" for women. The field is set before each
                        // execute.
                        memberSexUpdatePost.sex = "1";
                        memberSexUpdatePost.execute(PersonalInfoActivity.this.context);
                    }

                    @Override
                    protected void onWoman() {
                        memberSexUpdatePost.sex = "2";
                        memberSexUpdatePost.execute(PersonalInfoActivity.this.context);
                    }
                }.show();
                break;
            case R.id.personal_info_my_address:
                 startVerifyActivity(ManageAddressActivity.class);
                break;
        }
    }

    @Override
    protected AppCrop getCrop() {
        // Asks the picture flow in the base class for cropping to be turned on.
        return new AppCrop().setCrop(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onCamera() {
        startCamera(null);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The imageView argument is ignored. The avatar view changes only when the upload callback
        // succeeds.
        memberAvatarUpdatePost.picUrl = new File(path);
        memberAvatarUpdatePost.execute(this);
    }
}
