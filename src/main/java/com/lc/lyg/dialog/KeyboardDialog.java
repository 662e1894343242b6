/*
 * Six-digit payment-password dialog docked at the bottom. A 12-cell grid keypad fills six
 * TextViews left to right through currentIndex. When the sixth box gets a digit, the six values
 * are joined and passed to the OnPasswordInputFinish callback, unless pay_pass is "0" (no password
 * set), in which case a toast is shown instead. The links below the keypad open the set, change or
 * forgot-password screens depending on pay_pass, and cancel and dismiss events are forwarded to
 * the same callback.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.ChangePswActivity;
import com.lc.lyg.activity.ForgetPswActivity;
import com.lc.lyg.activity.ForgetPswPhoneVerActivity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：自定义键盘
 */
public class KeyboardDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    //展示6个TextView的List
    private TextView[] tvList;
    //数字键盘的GridView
    private GridView gridView;
    //数字键盘的内容集合
    private ArrayList<Map<String, String>> valueList;
    //暂时放置数字键盘里面的字母
    private ArrayList<Map<String, String>> valueList1;
    //当前TextView的坐标
    private int currentIndex = -1;
    //回调接口
    public OnPasswordInputFinish onPasswordInputFinish;
    //当前TextView里面的内容
    private String strPassword;
    //是否有设置支付密码,0表示没有设置
    private String pay_pass = "0";
    /**
     * Shows the set-password or change-password label, chosen from pay_pass when the dialog is
     * created.
     */
    private TextView tvContext;

    public KeyboardDialog(Context context, String pay_pass) {
        super(context);
        // The views are built in onCreate, not here, so tvList and gridView don't exist until the
        // dialog is first shown.
        this.pay_pass = pay_pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_keyboard);
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.keyboard_cancel).setOnClickListener(this);
        tvContext = (TextView) findViewById(R.id.keyword_changepsw);
        tvContext.setOnClickListener(this);
        if (pay_pass.endsWith("0")) {
            tvContext.setText("设置密码");
        } else {
            tvContext.setText("修改密码");
        }
        findViewById(R.id.keyword_forgetpsw).setOnClickListener(this);

        valueList = new ArrayList<>();
        valueList1 = new ArrayList<>();
        // Index 0 is the leftmost box; currentIndex points at the last filled box and is -1 when
        // all are empty.
        tvList = new TextView[6];
        tvList[0] = (TextView) findViewById(R.id.tv_pass1);
        tvList[1] = (TextView) findViewById(R.id.tv_pass2);
        tvList[2] = (TextView) findViewById(R.id.tv_pass3);
        tvList[3] = (TextView) findViewById(R.id.tv_pass4);
        tvList[4] = (TextView) findViewById(R.id.tv_pass5);
        tvList[5] = (TextView) findViewById(R.id.tv_pass6);
        gridView = (GridView) findViewById(R.id.gv_keybord);
        setView();

        // 设置最后一个TextView的监听，如果TextView里面的内容不为空，则回调接口
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 1 counts, so clearing the sixth box on backspace
                // (length 0) does not fire the callback.
                if (s.toString().length() == 1) {
                    //设置接收到的密码为空
                    strPassword = "";
                    //遍历6个TextView并拼成字符串
                    for (int i = 0; i < 6; i++) {
                        // Each box holds one digit, so six full boxes give a six-character string
                        // such as "123456".
                        strPassword = strPassword + tvList[i].getText().toString().trim();
                    }
                    if (onPasswordInputFinish != null) {
                        if (pay_pass.equals("0")) {
                            UtilToast.show("您还没有设置支付密码,请先设置支付密码");
                        } else {
                            onPasswordInputFinish.inputFinish(strPassword);
                        }
                    }
                }
            }
        });
        // Registering this class as both listeners is what makes onCancel and onDismiss forward to
        // the callback.
        setOnDismissListener(this);
        setOnCancelListener(this);
    }

    //是否设置支付密码,pay_pass=0表示未设置
    public void setPat_passType(String pay_pass) {
        // Affects later keypad and link clicks, but not the label already set in onCreate.
        this.pay_pass = pay_pass;
    }

    @Override
    public void onClick(View v) {
        // Each branch runs before the shared dismiss at the end, so opening another screen also
        // closes this dialog.
        switch (v.getId()) {
            case R.id.keyboard_cancel:
                dismiss();
                break;
            case R.id.keyword_changepsw:
                // With no password set ("0"), the label opens ForgetPswActivity with type 0;
                // otherwise ChangePswActivity opens.
                if (pay_pass.equals("0")) {
                    getContext().startActivity(new Intent(getContext(), ForgetPswActivity.class).putExtra("type", 0));
                } else {
                    getContext().startActivity(new Intent(getContext(), ChangePswActivity.class));
                }
                break;
            case R.id.keyword_forgetpsw:
                // Forgot-password opens ForgetPswPhoneVerActivity only once a password is set;
                // with "0" a toast is shown and the dialog still closes.
                if (pay_pass.equals("0")) {
                    UtilToast.show("您还没有设置支付密码,请先设置支付密码");
                } else {
                    getContext().startActivity(new Intent(getContext(), ForgetPswPhoneVerActivity.class));
                }
                break;
        }
        dismiss();
    }

    //添加内容到数字键盘的valueList,并更新View
    private void setView() {
        // Builds 12 cells, i = 1..12 at positions 0..11: digits 1-9, a blank cell (i = 10), 0 (i =
        // 11), then a blank backspace cell (i = 12). valueList1 gets a matching map per cell, with
        // letters only for i = 1..8.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> map1 = new HashMap<>();
            //数字键盘前9个
            if (i < 10) {
                if (i == 1) {
                    map1.put("word", "ABC");
                } else if (i == 2) {
                    map1.put("word", "DEF");
                } else if (i == 3) {
                    map1.put("word", "GHI");
                } else if (i == 4) {
                    map1.put("word", "JKL");
                } else if (i == 5) {
                    map1.put("word", "MNO");
                } else if (i == 6) {
                    map1.put("word", "PQRS");
                } else if (i == 7) {
                    map1.put("word", "TUV");
                } else if (i == 8) {
                    map1.put("word", "WXYZ");
                }
                map.put("name", String.valueOf(i));
            } else if (i == 10) {//数字键盘第10个
                map.put("name", "");

            } else if (i == 12) {//数字键盘第12个
                map.put("name", "");
            } else if (i == 11) {//数字键盘第11个
                map.put("name", String.valueOf(0));
            }
            valueList.add(map);
            valueList1.add(map1);

        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position 9 is ignored. Position 11 clears the box at currentIndex and steps back,
            // only when currentIndex >= 0: with three digits entered (currentIndex 2) it empties
            // box 2 and leaves 1. Other positions write their digit into the next box only while
            // currentIndex < 5: from 4 it moves to 5 and fills the sixth box, firing the watcher;
            // at 5, further digits are dropped.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击回退按钮,并且currentIndex-1大于等于-1时
                if ((position == 11) && (currentIndex - 1) >= -1) {
                    //把对应的TextView置空并currentIndex-1
                    tvList[currentIndex--].setText("");
                }
                //数字键盘前9位或者第11位按下时,并且currentIndex大于等于-1并且小于5
                else if (((position < 11) && (position != 9)) && (currentIndex >= -1) && (currentIndex < 5)) {
                    //currentIndex+1,并为对应的TextView赋值
                    tvList[++currentIndex].setText(valueList.get(position).get("name"));
                }
            }
        });
    }

    //自定义输入完成接口
    public interface OnPasswordInputFinish {
        //输入完成
        void inputFinish(String password);

        void cancel();

        /**
         * Called from onDismiss each time the dialog closes, which includes after every onClick.
         */
        void dismiss();
    }

    /**
     * Returns this so the callback can be set in the same expression that creates the dialog.
     */
    public KeyboardDialog setOnFinishInput(OnPasswordInputFinish pass) {
        this.onPasswordInputFinish = pass;
        return this;
    }

    /**
     * Null until the sixth box is first filled; clearPassWord does not reset it, so it keeps the
     * last joined value.
     */
    public String getStrPassword() {
        return strPassword;
    }

    // 适配器
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Reuses the cell through the ViewHolder tag, then sets the digit text and the
        // per-position look on every call.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_gride, null);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                viewHolder = new ViewHolder();
                viewHolder.btnKey = (TextView) convertView.findViewById(R.id.btn_keys); // 数字
                viewHolder.btnWord = (TextView) convertView.findViewById(R.id.btn_words); // 字母
                viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);//外层背景
                viewHolder.rlIv = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.btnKey.setText(valueList.get(position).get("name"));
            try {
                if (position >= 0) {
                    viewHolder.rlIv.setVisibility(View.GONE);
                    // Letters are read one index back: position 1 (digit 2) shows valueList1 entry
                    // 0, "ABC"; position 8 (digit 9) shows entry 7, "WXYZ"; position 0 (digit 1)
                    // shows nothing.
                    viewHolder.btnWord.setText(position > 0 ? valueList1.get(position - 1).get("word") : "");
                }
            } catch (Exception e) {

            }
            // The blank cell at position 9 is disabled and given its own background drawable and
            // background color.
            if (position == 9) {
                viewHolder.rlIv.setVisibility(View.GONE);
                viewHolder.btnKey.setBackgroundResource(R.drawable.selector_key_del);
                viewHolder.btnKey.setEnabled(false);
                viewHolder.rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.rl_bg));
            }
            if (position == 10) {
                viewHolder.rlIv.setVisibility(View.GONE);
                viewHolder.btnKey.setGravity(Gravity.CENTER);
            }
            // Only the backspace cell at position 11 shows the rlIv layer; the code above hides it
            // for every other position.
            if (position == 11) {
                viewHolder.rlIv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    };

    public final class ViewHolder {
        public TextView btnKey;
        public TextView btnWord;
        public RelativeLayout rlBg;
        public RelativeLayout rlIv;
    }

    /**
     * Forwards to the callback's cancel; onDismiss also runs afterwards, once the cancelled dialog
     * closes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        onPasswordInputFinish.cancel();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onPasswordInputFinish.dismiss();
    }

    //清空键盘
    public void clearPassWord() {
        for (int i = 0; i < tvList.length; i++) {
            tvList[i].setText("");
        }
        currentIndex = -1;
    }
}
