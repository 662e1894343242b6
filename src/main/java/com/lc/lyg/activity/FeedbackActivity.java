/*
 * Feedback form: loads feedback categories into a four-column grid. Tapping a category sets the
 * feedback type; the user then writes content and an optional phone or email contact and submits
 * from the title-bar button. Submission checks that a type is chosen, that the content is
 * non-empty, and that the contact is blank or a valid mobile number or email. It then copies the
 * trimmed fields into the post request. The server's message is always shown, and the screen
 * closes only when the response code is 200.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lc.lyg.R;
import com.lc.lyg.adapter.FeedbackListAdapter;
import com.lc.lyg.conn.FeedbackCreateAsyPost;
import com.lc.lyg.conn.FeedbackListAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {
    @BoundView(isClick = true, value = R.id.feedback_contenttype)
    private EditText contenttype;
    @BoundView(isClick = true, value = R.id.feedback_content)
    private EditText content;
    @BoundView(isClick = true, value = R.id.feedback_rec)
    private RecyclerView recyclerView;

    private FeedbackListAdapter feedbackListAdapter;
    /**
     * Empty until a category is tapped; while empty, submission is refused.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_feedback);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("意见反馈");
        setRightName("提交");
        feedbackListAdapter = new FeedbackListAdapter(this,
                new FeedbackListAdapter.FeedbackListItemClick() {
                    @Override
                    public void onItemClick(String title) {
                        // Tapping another category simply overwrites the chosen type.
                        type = title;
                    }
                });
        recyclerView.setLayoutManager(feedbackListAdapter.gridLayoutManager(context, 4));
        recyclerView.setAdapter(feedbackListAdapter);

        // Categories are fetched once, when the screen opens.
        feedbackListAsyGet.execute(this);
    }

    @Override
    public void onRightClick(View view) {
        if (TextUtils.isEmpty(type)) {
            UtilToast.show("请选择反馈类型");
        } else if (TextUtils.isEmpty(content.getText().toString().trim())) {
            UtilToast.show("请输入反馈内容");
        } else if (!UtilMatches.checkMobile(contenttype.getText().toString().trim()) &&
                !UtilMatches.checkEmail(contenttype.getText().toString().trim()) &&
                !TextUtils.isEmpty(contenttype.getText().toString().trim())) {
            UtilToast.show("手机号或邮箱格式错误");
        } else {
            // Trimmed values are sent, matching what was validated.
            feedbackCreateAsyPost.type = type;
            feedbackCreateAsyPost.content = content.getText().toString().trim();
            feedbackCreateAsyPost.contact = contenttype.getText().toString().trim();
            feedbackCreateAsyPost.execute(this);
        }
    }

    FeedbackListAsyGet feedbackListAsyGet = new FeedbackListAsyGet(new AsyCallBack<FeedbackListAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, FeedbackListAsyGet.Info info) throws Exception {
            feedbackListAdapter.setList(info.list);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Any failure of the category request shows a generic network message.
            UtilToast.show("请检查您的网络连接");
        }
    });

    FeedbackCreateAsyPost feedbackCreateAsyPost = new FeedbackCreateAsyPost(new AsyCallBack<FeedbackCreateAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, FeedbackCreateAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            // Only code 200 closes the screen; other codes leave the input in place for another
            // try.
            if (info.code == 200) {
                finish();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
