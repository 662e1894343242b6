/*
 * Binds the consignee block of an order screen. setAddress shows either the filled name, phone and
 * address, or an add-address button, depending only on whether name is non-empty. Under
 * OrderDetailsAdapter the block is read-only and its arrow is hidden. Under any other adapter,
 * tapping the row opens address selection. The callback's result is written into the
 * OrderConsigneeItem, and notifyDataSetChanged then rebinds so that setAddress shows the change.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.AddressSelectionActivity;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.lc.lyg.adapter.OrderDetailsAdapter;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class OrderConsigneeView extends AppRecyclerAdapter.ViewHolder<OrderConsigneeItem> {

    @BoundView(R.id.comfirm_order_consignee_button)
    private View button;
    @BoundView(R.id.comfirm_order_consignee_content)
    private View content;
    @BoundView(R.id.confirm_order_consignee_name)
    private TextView name;
    @BoundView(R.id.confirm_order_consignee_address)
    private TextView address;
    @BoundView(R.id.comfirm_order_consignee_arrowc)
    private View arrowc;

    /**
     * A null or empty name counts as "no address" whatever the other fields hold. Content and
     * button are always set to opposite visibilities.
     */
    private void setAddress(final OrderConsigneeItem orderConsigneeItem) {
        if (orderConsigneeItem.name != null && !orderConsigneeItem.name.equals("")) {
            content.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            name.setText(orderConsigneeItem.name + " " + orderConsigneeItem.phone);
            address.setText(orderConsigneeItem.area_info + " " + orderConsigneeItem.address);
        } else {
            content.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int resourceId() {
        return R.layout.item_confirm_order_consignee;
    }

    public OrderConsigneeView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int position, final OrderConsigneeItem orderConsigneeItem) {

        setAddress(orderConsigneeItem);

        // In the order-details adapter no click listener is attached in this branch, so the
        // address cannot be changed from here.
        if (adapter instanceof OrderDetailsAdapter) {
            arrowc.setVisibility(View.GONE);
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressSelectionActivity.StartActivity(context, new AddressSelectionActivity.AddressCallBack() {
                        @Override
                        public void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem) {
                            // Only the first matching branch applies: a selection wins, then an
                            // edit, then a deletion. The edit and delete branches act only when
                            // their id equals the current one, so changes to other addresses are
                            // ignored. Both branches call equals on orderConsigneeItem.id, so it
                            // must be non-null to reach them.
                            if (selectItem != null) {
                                orderConsigneeItem.id = selectItem.id;
                                orderConsigneeItem.area_info = selectItem.area_info;
                                orderConsigneeItem.address = selectItem.address;

                                orderConsigneeItem.name = selectItem.name;
                                orderConsigneeItem.phone = selectItem.phone;
                            } else if (updateItem != null && orderConsigneeItem.id.equals(updateItem.id)) {
                                orderConsigneeItem.area_info = updateItem.area_info;
                                orderConsigneeItem.address = updateItem.address;

                                orderConsigneeItem.name = updateItem.name;
                                orderConsigneeItem.phone = updateItem.phone;
                            }else if(deleteItem != null && orderConsigneeItem.id.equals(deleteItem.id)){
                                // Blanking the name makes the next setAddress show the add-address
                                // button instead of the stale content.
                                orderConsigneeItem.id = "";
                                orderConsigneeItem.area_info = "";
                                orderConsigneeItem.address = "";

                                orderConsigneeItem.name = "";
                                orderConsigneeItem.phone = "";
                            }
                            // The whole list is rebound, which runs load and setAddress again with
                            // the updated fields.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

}
