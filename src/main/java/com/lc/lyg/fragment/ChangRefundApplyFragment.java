/*
 * Collects a refund or return request for an order and posts it through one shared
 * MemberOrderOrderRefundPost object. onActivityCreated chooses the tab from
 * ChangRefundActivity.type and fills the request's order and tracking numbers and the paid price
 * from the host activity's intent. It also sets up a three-column proof-picture grid and an amount
 * filter. The fields of the request object are filled at different times: the type in setType, the
 * text fields and pictures in onClick just before execute. On a successful reply, the fragment
 * notifies the record list and the refund activity, then closes that activity.
 */
package com.lc.lyg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.ChangRefundActivity;
import com.lc.lyg.adapter.PictureAdapter;
import com.lc.lyg.conn.MemberOrderOrderRefundPost;
import com.module.selector.MultiImageSelectorActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangRefundApplyFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.chang_refund_apply_refund)
    private TextView refund;
    @BoundView(R.id.chang_refund_apply_return)
    private TextView retrun;
    @BoundView(R.id.chang_refund_apply_cause)
    private EditText cause;
    @BoundView(R.id.chang_refund_apply_amountc)
    private EditText amount;
    @BoundView(R.id.chang_refund_apply_explain)
    private EditText explain;
    @BoundView(R.id.chang_refund_apply_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(value = R.id.chang_refund_apply_submit, isClick = true)
    private TextView submint;

    private PictureAdapter pictureAdapter;
    private float price = 0;
    private static final int REQUEST_IMAGE = 200;

    /**
     * The request object lives for the whole fragment, so values set in onActivityCreated
     * (order_number, tracking_number, type) are still present when onClick sets the remaining
     * fields and calls execute.
     */
    private MemberOrderOrderRefundPost memberOrderOrderRefundPost = new MemberOrderOrderRefundPost(new AsyCallBack<MemberOrderOrderRefundPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderOrderRefundPost.Info info) throws Exception {
            // Only code 200 counts as success; any other code shows the server's toast text and
            // leaves the screen open so the user can resubmit.
            if (info.code == 200) {
                // Each notification has its own try block, so a failure in one is ignored and does
                // not stop the other notification or the finishing of ChangRefundActivity.
                try {
                    ((ChangRefundRecordFragment.ChangRefundRecordCallBack) getAppCallBack(ChangRefundRecordFragment.class)).refresh();
                } catch (Exception e) {
                }
                try {
                    ChangRefundActivity.RefundCallBack.onRefund();
                } catch (Exception e) {

                }
                // Finishing the host activity happens after both notifications, so the record list
                // and the refund callback see the new request before the screen closes.
                BaseApplication.INSTANCE.finishActivity(ChangRefundActivity.class);
                UtilToast.show("申请提交成功");
            } else {
                UtilToast.show(toast);
            }
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_chang_refund_apply;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A type of "0" makes the refund tab active, and setType then sends "1". Any other value
        // makes the return tab active, and setType sends "2".
        if (ChangRefundActivity.type.equals("0")) {
            setType(refund, retrun);
        } else {
            setType(retrun, refund);
        }

        recyclerView.setAdapter(pictureAdapter = new PictureAdapter(getActivity()) {
            @Override
            public int getItemCount() {
                // The list holds the chosen pictures followed by one ButtonItem, and capping the
                // count at 3 hides the button once three pictures exist. For example, 2 pictures
                // plus the button show 3 cells, while 3 pictures plus the button give 4, which is
                // capped to 3 with the button hidden.
                int size = super.getItemCount();
                // 最多显示3张图片
                if (size > 3) {
                    size = 3;
                }
                return size;
            }

            @Override
            public void onPhone() {
                // The adapter passes in the PhoneItems it currently holds, and the selector is
                // limited to the remaining room.
                pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PhoneItem>() {
                    @Override
                    public void onItemList(List<PhoneItem> list) {
                        // 图片选择
                        Intent imgIntent = new Intent(context, MultiImageSelectorActivity.class);
                        // 是否显示拍摄图片
                        imgIntent.putExtra("show_camera", true);
                        // With one picture already chosen, this allows 3 - 1 = 2 more.
                        imgIntent.putExtra("max_select_count", 3 - list.size());
                        // 选择模式
                        imgIntent.putExtra("select_count_mode", 1);
                        startActivityForResult(imgIntent, REQUEST_IMAGE);
                    }
                });
            }
        });
        recyclerView.setLayoutManager(pictureAdapter.gridLayoutManager(getActivity(), 3));

        // Price, order number and express number come from the host activity's intent. If anything
        // here throws, price stays 0, and any positive amount is later rejected by the check in
        // onClick that the amount is not above price.
        try {
            Intent intent = ((ChangRefundActivity.ChangRefundCallBack) getAppCallBack(ChangRefundActivity.class)).getIntent();
            price = intent.getFloatExtra("price", 0);
            memberOrderOrderRefundPost.order_number = intent.getStringExtra("shop_order_number");
            memberOrderOrderRefundPost.tracking_number = intent.getStringExtra("express_number");
        } catch (Exception e) {

        }
        // Limits the amount to two decimal places. Typing "." into an empty field becomes "0.".
        // Once the text holds a dot with two digits after it, such as "12.34" (the substring ".34"
        // has length 3), each further input is replaced by "". Returning null keeps the typed text
        // as it is.
        amount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int minLength = dest.toString().substring(index).length();
                    if (minLength == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    /**
     * Highlights the first view and dims the second. Only the chosen tab keeps this fragment as
     * its click listener, so the inactive tab does nothing when tapped. The request type is
     * derived from which view id was chosen.
     */
    private void setType(TextView view, TextView view2) {
        setTab(view, true);
        setTab(view2, false);
        onClick(view);
        view.setOnClickListener(this);
        view2.setOnClickListener(null);
        memberOrderOrderRefundPost.type = view.getId() == R.id.chang_refund_apply_refund ? "1" : "2";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picture request is handled, so cancelling the selector
        // leaves the current pictures as they are.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                final List<String> path = data.getStringArrayListExtra("select_result");
                // The returned paths become new PhoneItems followed by one ButtonItem, and
                // keepItem receives them with PhoneItem named as the class to keep.
                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{PictureAdapter.PhoneItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        List<AppRecyclerAdapter.Item> itemList = new ArrayList<>();
                        for (int i = 0; i < path.size(); i++) {
                            PictureAdapter.PhoneItem item = new PictureAdapter.PhoneItem();
                            item.path = path.get(i);
                            itemList.add(item);
                        }
                        itemList.add(new PictureAdapter.ButtonItem());
                        return itemList;
                    }
                });
                // The delete listener is first set here, after a successful pick. It removes the
                // item at the tapped position from the adapter's list and redraws the whole list.
                pictureAdapter.setOnItemDeleteListener(new PictureAdapter.onItemDeleteListener() {
                    @Override
                    public void onItemDelete(int position) {
                        pictureAdapter.getList().remove(position);
                        pictureAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private void setTab(TextView view, boolean is) {
        if (is) {
            view.setTextColor(getResources().getColor(R.color.e7));
            view.setBackgroundResource(R.mipmap.chang_refund_on);
        } else {
            view.setTextColor(getResources().getColor(R.color.s72));
            view.setBackgroundResource(R.mipmap.chang_refund_off);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: cause, amount, a trailing dot, amount against price, explanation,
        // then at least one picture. The first failing check shows a message and stops. Empty
        // fields show their own hint as the message.
        if (v.getId() == R.id.chang_refund_apply_submit) {
            memberOrderOrderRefundPost.cause = cause.getText().toString().trim();
            memberOrderOrderRefundPost.amount = amount.getText().toString().trim();
            memberOrderOrderRefundPost.explain = explain.getText().toString().trim();
            if (memberOrderOrderRefundPost.cause.equals("")) {
                UtilToast.show(cause.getHint().toString());
            } else if (memberOrderOrderRefundPost.amount.equals("")) {
                UtilToast.show(amount.getHint().toString());
            } else if (memberOrderOrderRefundPost.amount.endsWith(".")) {
                UtilToast.show("退款金额输入有误");
            } else if (Float.valueOf(memberOrderOrderRefundPost.amount) > price) {
                UtilToast.show("退款金额不能大于支付金额");
            } else if (memberOrderOrderRefundPost.explain.equals("")) {
                UtilToast.show(explain.getHint().toString());
            } else
                pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter.PhoneItem>() {
                    @Override
                    public void onItemList(List<PictureAdapter.PhoneItem> list) {
                        if (list.size() < 1) {
                            UtilToast.show("请设置凭证图片");
                        } else {
                            // Clearing the list first keeps a resubmission after a failed reply
                            // from sending the same files twice.
                            memberOrderOrderRefundPost.picArr.clear();
                            for (int i = 0; i < list.size(); i++) {
                                memberOrderOrderRefundPost.picArr.add(new File(list.get(i).path));
                            }
                            memberOrderOrderRefundPost.execute(getActivity());
                        }
                    }
                });
        }
    }

}
