/*
 * Drives an address-management list in which each row can be set as default, deleted after
 * confirmation, or edited in a separate screen. The rows call two request objects owned by the
 * adapter. Each row writes the address id into the shared request and passes its AreaItem as the
 * call's object, which comes back in onSuccess so the callback knows which item to change.
 * Subclasses implement onListChange to learn about every edit, delete or default change.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.AddEditAddressActivity;
import com.lc.lyg.conn.MemberAddressDestroyGet;
import com.lc.lyg.conn.MemberAddressSetDefaultGet;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.Serializable;

public abstract class ManageAddressAdapter extends AppRecyclerAdapter {
    public ManageAddressAdapter(Context context) {
        super(context);
        this.addItemHolder(AreaItem.class, AreaView.class);
    }

    public static class AreaView extends ViewHolder<AreaItem> {

        public ManageAddressAdapter manageAddressAdapter;

        @BoundView(R.id.manage_address_default)
        private View defaults;

        @BoundView(R.id.manage_address_address)
        private TextView address;

        @BoundView(R.id.manage_address_name_phone)
        private TextView namePhone;

        @BoundView(R.id.manage_address_check_view)
        private CheckView check;

        @BoundView(R.id.manage_address_delete)
        private View delete;

        @BoundView((R.id.manage_address_edit))
        private View edit;

        public AreaView(AppRecyclerAdapter adapter, Context context, View itemV) {
            super(adapter, context, itemV);
            // The cast requires the holder to be created by a ManageAddressAdapter, since the
            // click handlers reach its request objects and onListChange.
            manageAddressAdapter = (ManageAddressAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_manage_address;
        }


        @Override
        public void load(int postion, final AreaItem areaItem) {
            namePhone.setText(areaItem.name + " " + areaItem.phone);
            address.setText(areaItem.area_info + " " + areaItem.address);
            // A status of "1" marks the default address; status must not be null here.
            check.setCheck(areaItem.status.equals("1"));
            defaults.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One request object serves every row, so its id is written immediately before
                    // each execute; the item passed along returns as the object argument in
                    // onSuccess.
                    manageAddressAdapter.memberAddressSetDefaultGet.id = areaItem.id;
                    manageAddressAdapter.memberAddressSetDefaultGet.execute(context, areaItem);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only after the user confirms in the dialog.
                    new AffirmDialog(context, "确认要删除该地址吗?") {
                        @Override
                        public void onAffirm() {
                            manageAddressAdapter.memberAddressDestroyGet.id = areaItem.id;
                            manageAddressAdapter.memberAddressDestroyGet.execute(context, areaItem);
                        }
                    }.show();
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddEditAddressActivity.StartEditActivity(context, areaItem, new AddEditAddressActivity.OnEditCallBack() {
                        @Override
                        public void onEdit(String name, String phone, String area_id, String area_info, String address, String status) {
                            // The edit screen reports the saved values, which are copied into the
                            // same item instance held in the list, so redrawing shows them without
                            // a reload.
                            areaItem.name = name;
                            areaItem.phone = phone;
                            areaItem.area_id = area_id;
                            areaItem.area_info = area_info;
                            areaItem.address = address;
                            areaItem.status = status;
                            manageAddressAdapter.onListChange(areaItem, null);
                            manageAddressAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onDelete() {
                            manageAddressAdapter.remove(areaItem);
                            manageAddressAdapter.onListChange(null, areaItem);

                            manageAddressAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    public static class AreaItem extends Item implements Serializable {
        public String id, name, phone, area_id, area_info, address, status;
    }

    public MemberAddressSetDefaultGet memberAddressSetDefaultGet = new MemberAddressSetDefaultGet(new AsyCallBack<MemberAddressSetDefaultGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object object, MemberAddressSetDefaultGet.Info info) throws Exception {
            if (info.code == 200) {
                UtilToast.show("设置默认地址成功");
                // Every item is reset to "0" before the returned item is set to "1", so at most
                // one row in the list shows as default. Example: rows with statuses 1,0,0 and the
                // third one chosen end as 0,0,1.
                for (int i = 0; i < getList().size(); i++) {
                    ((AreaItem) getList().get(i)).status = "0";
                }
                ManageAddressAdapter.AreaItem areaItem = (AreaItem) object;
                areaItem.status = "1";
                notifyDataSetChanged();
                // Called after the redraw, so the subclass sees the updated statuses.
                onListChange(null, null);
            } else {
                UtilToast.show(toast);
            }
        }
    });

    public MemberAddressDestroyGet memberAddressDestroyGet = new MemberAddressDestroyGet(new AsyCallBack<MemberAddressDestroyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object object, MemberAddressDestroyGet.Info info) throws Exception {
            if (info.code == 200) {
                UtilToast.show("删除成功");
                // The object is the item handed to execute by the row that asked for the deletion.
                ManageAddressAdapter.AreaItem areaItem = (AreaItem) object;
                remove(areaItem);
                onListChange(null, areaItem);
            } else {
                UtilToast.show(toast);
            }
        }
    });

    /**
     * 地址列表变化时调用; 设置默认地址成功时两个参数都为null
     *
     * @param areaItem 编辑后的地址, 否则为null
     * @param remove   被删除的地址, 否则为null
     */
    public abstract void onListChange(AreaItem areaItem, AreaItem remove);
}
