/*
 * Form for adding a new delivery address or editing an existing one. A plain start adds;
 * StartEditActivity stores a static callback and passes the item to edit. The area is picked
 * through the ProvinceListActivity chain, which reports back through the registered CallBack and
 * sets area_id on whichever request is in use. Save validates the fields and then sends a create
 * or update; delete asks for confirmation first. After a create, the manage screen is refreshed
 * through its app callback; after an update or delete, the static OnEditCallBack is told.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.lc.lyg.conn.AreaAreaListGet;
import com.lc.lyg.conn.AreaCityListGet;
import com.lc.lyg.conn.AreaProvinceListGet;
import com.lc.lyg.conn.MemberAddressCreatePost;
import com.lc.lyg.conn.MemberAddressDestroyGet;
import com.lc.lyg.conn.MemberAddressUpdatePost;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

public class AddEditAddressActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.add_edit_address_name)
    private EditText name;
    @BoundView(R.id.add_edit_address_phone)
    private EditText phone;
    @BoundView(R.id.add_edit_address_area)
    private TextView area;
    @BoundView(R.id.add_edit_address_address)
    private EditText address;
    @BoundView(R.id.add_edit_address_default)
    private CheckView defaults;
    /**
     * Bound as a CheckView but only used as the click target that toggles the defaults box.
     */
    @BoundView(R.id.add_edit_address_default_layout)
    private CheckView defaultsLayout;
    @BoundView(R.id.add_edit_address_delete)
    private View delete;

    /**
     * Picks the title, whether delete is shown, and which request, update or create, receives the
     * form values and the picked area id.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_add_edit_address);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Registers the name field so BaseActivity.onBackPressed closes its keyboard.
        setEditText(name);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        setTitleName(isEdit ? "修改地址" : "添加新地址");
        setRightName("保存");
        // INVISIBLE rather than GONE keeps the delete view's space in the layout when adding.
        delete.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        if (isEdit) {
            ManageAddressAdapter.AreaItem areas = (ManageAddressAdapter.AreaItem) getIntent().getSerializableExtra("ManageAddressAdapter.AreaItem");
            name.setText(areas.name);
            phone.setText(areas.phone);
            area.setText(areas.area_info);
            address.setText(areas.address);
            // A status of "1" means default; any other value leaves the box unchecked.
            defaults.setCheck(areas.status.equals("1"));
            // Update and delete share the same address id. area_id is prefilled so that saving
            // without picking a new area keeps the old one.
            memberAddressDestroyGet.id = memberAddressUpdatePost.id = areas.id;
            memberAddressUpdatePost.area_id = areas.area_id;
        }
        // Registered so AreaListActivity can find this screen's CallBack through
        // getAppCallBack(AddEditAddressActivity.class).
        setAppCallBack(new CallBack());
    }

    private MemberAddressCreatePost memberAddressCreatePost = new MemberAddressCreatePost(new AsyCallBack<MemberAddressCreatePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressCreatePost.Info info) throws Exception {
            if (info.code == 200) {
                UtilToast.show("收货地址添加成功");
                // Any exception from looking up, casting or refreshing the manage screen's
                // callback is swallowed, so the finish still stands.
                finish();
                try {
                    ((ManageAddressActivity.ManagerCallBack) getAppCallBack(ManageAddressActivity.class)).onRefresh();
                } catch (Exception e) {
                }
            } else {
                UtilToast.show(toast);
            }
        }
    });

    private MemberAddressUpdatePost memberAddressUpdatePost = new MemberAddressUpdatePost(new AsyCallBack<MemberAddressUpdatePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressUpdatePost.Info info) throws Exception {
            try {
                // The callback gets the values read back from the request fields that were just
                // sent, not from the response. If no callback was stored, the null call throws,
                // the exception is ignored, and the screen still finishes.
                OnEditCallBack.onEdit(memberAddressUpdatePost.name, memberAddressUpdatePost.phone,
                        memberAddressUpdatePost.area_id, memberAddressUpdatePost.area_info,
                        memberAddressUpdatePost.address, memberAddressUpdatePost.status);
            } catch (Exception e) {
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private MemberAddressDestroyGet memberAddressDestroyGet = new MemberAddressDestroyGet(new AsyCallBack<MemberAddressDestroyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressDestroyGet.Info info) throws Exception {
            if (info.code == 200) {
                UtilToast.show("删除成功");
                try {
                    // Same pattern as update: a missing callback is ignored and the screen
                    // finishes only when the code is 200.
                    OnEditCallBack.onDelete();
                } catch (Exception e) {
                }
                finish();
            } else {
                UtilToast.show(toast);
            }
        }
    });

    @Override
    public void onRightClick(View view) {
        String sname = name.getText().toString().trim();
        String phones = phone.getText().toString().trim();
        String areas = area.getText().toString().trim();
        String addresss = address.getText().toString().trim();
        // Checks run in order: name, phone via checkMobile, area, then address. The first failure
        // shows its toast and nothing is sent.
        if (TextUtils.isEmpty(sname)) {
            UtilToast.show("请输入收货人姓名");
        } else if (!UtilMatches.checkMobile(phones)) {
            UtilToast.show("手机号验证失败");
        } else if (TextUtils.isEmpty(areas)) {
            UtilToast.show("请选择区域");
        } else if (TextUtils.isEmpty(addresss)) {
            UtilToast.show("请输入详细地址");
        } else {
            if (isEdit) {
                memberAddressUpdatePost.name = sname;
                memberAddressUpdatePost.phone = phones;
                memberAddressUpdatePost.area_info = areas;
                memberAddressUpdatePost.address = addresss;
                // Status maps "1" to default and "2" to not default, matching the check in
                // onAsyLayoutInit.
                memberAddressUpdatePost.status = defaults.isCheck() ? "1" : "2";
                memberAddressUpdatePost.execute(this);
            } else {
                memberAddressCreatePost.name = sname;
                memberAddressCreatePost.phone = phones;
                memberAddressCreatePost.area_info = areas;
                memberAddressCreatePost.address = addresss;
                memberAddressCreatePost.status = defaults.isCheck() ? "1" : "2";
                memberAddressCreatePost.execute(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the province, city and area picker chain, which ends in CallBack.onArea.
            case R.id.add_edit_address_setting:
                startVerifyActivity(ProvinceListActivity.class);
                break;
            case R.id.add_edit_address_default_layout:
                defaults.setCheck(!defaults.isCheck());
                break;
            case R.id.add_edit_address_delete:
                new AffirmDialog(this, "确认要删除改地址吗?") {
                    @Override
                    public void onAffirm() {
                        // The delete request is only sent when the user confirms in the dialog.
                        memberAddressDestroyGet.execute(context);
                    }
                }.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the activity is really finishing, so a destroy without finishing keeps
        // the callback for the recreated screen.
        if (isFinishing()) OnEditCallBack = null;
    }

    public class CallBack implements AppCallBack {
        /**
         * Builds the label from the three levels joined by spaces, e.g. "P C A", but stores only
         * the area-level id on the active request.
         */
        void onArea(AreaProvinceListGet.Info provinceInfo, AreaCityListGet.Info cityInfo, AreaAreaListGet.Info areaInfo) {
            area.setText(provinceInfo.area_name + " " + cityInfo.area_name + " " + areaInfo.area_name);
            if (isEdit) {
                memberAddressUpdatePost.area_id = areaInfo.area_id;
            } else {
                memberAddressCreatePost.area_id = areaInfo.area_id;
            }
        }
    }

    /**
     * Static so the callback survives from StartEditActivity into the new activity instance; it
     * must be set before startActivity.
     */
    private static OnEditCallBack OnEditCallBack;

    public interface OnEditCallBack {
        void onEdit(String name, String phone, String area_id, String area_info, String address, String status);

        void onDelete();
    }

    /**
     * Opens the form in edit mode with the item as a Serializable extra and keeps callBack for the
     * update and delete results.
     */
    public static void StartEditActivity(Context context, ManageAddressAdapter.AreaItem item, OnEditCallBack callBack) {
        OnEditCallBack = callBack;
        context.startActivity(new Intent(context, AddEditAddressActivity.class).putExtra("isEdit", true).putExtra("ManageAddressAdapter.AreaItem", item));
    }
}
