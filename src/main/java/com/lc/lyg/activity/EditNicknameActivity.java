/*
 * Edits the user's nickname, which is prefilled from the "nickname" intent extra. Saving checks
 * the text and posts it. On success, PersonalInfoActivity's registered callback gets the new name,
 * the keyboard closes and the screen finishes; the server's message is shown as a toast when the
 * request ends.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lc.lyg.R;
import com.lc.lyg.conn.MemberNicknameUpdatePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.edit_nickname_name)
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_edit_nickname);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("修改昵称");
        setRightName("保存");

        name.setText(getIntent().getStringExtra("nickname"));
    }


    @Override
    public void onRightClick(View view) {
        memberNicknameUpdatePost.nickname = name.getText().toString();
        // The checks run in order: empty, then fewer than 4 characters, then the pattern. "abc"
        // fails on length, "ab c1" fails on the space, and "ab-中文" passes.
        if (memberNicknameUpdatePost.nickname.equals("")) {
            UtilToast.show("请输入昵称");
        } else if (memberNicknameUpdatePost.nickname.length() < 4) {
            UtilToast.show("昵称长度有误");
        } else {
            // Letters, digits, hyphen and the CJK Unified Ideographs range. Spaces cannot match,
            // so the trimmed name passed to the callback is the same as the checked one.
            String pattern = "[A-Za-z0-9\\-\\u4e00-\\u9fa5]+";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(memberNicknameUpdatePost.nickname);
            if (!m.matches()) {
                UtilToast.show("昵称格式有误");
            } else {
                memberNicknameUpdatePost.execute(context);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any view wired to this listener clears the field.
        name.setText("");
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before finishing so it does not stay open over the previous
        // screen.
        UtilKeyBoard.closeKeybord(name);
        finish();
    }

    @Override
    public void onBack(View view) {
        // The title-bar back button goes through the same path that closes the keyboard.
        onBackPressed();
    }

    private MemberNicknameUpdatePost memberNicknameUpdatePost = new MemberNicknameUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            PersonalInfoActivity.CallBakc callBakc = (PersonalInfoActivity.CallBakc) getAppCallBack(PersonalInfoActivity.class);
            callBakc.onNickname(name.getText().toString().trim());
            UtilKeyBoard.closeKeybord(name);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // The toast is in onEnd rather than onSuccess, so the server message appears whether
            // or not the save succeeded.
            UtilToast.show(toast);

        }
    });
}
