/*
 * Shows saved addresses as rows that each display contact, address and a default marker. Tapping a
 * row passes its item to the static AddressSelectionActivity.AddressCallBack and then closes that
 * activity, so the callback must be set before rows are bound for a tap to pick anything.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.AddressSelectionActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class AddressSelectionAdapter extends AppRecyclerAdapter {

    public AddressSelectionAdapter(Context context) {
        super(context);
        addItemHolder(ManageAddressAdapter.AreaItem.class, AreaView.class);
    }

    public static class AreaView extends ViewHolder<ManageAddressAdapter.AreaItem> {

        @BoundView(R.id.address_selection_name_phone)
        private TextView namePhone;
        @BoundView(R.id.address_selection_address)
        private TextView address;
        @BoundView(R.id.address_selection_default)
        private View defaul;

        public AreaView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_address_selection_area;
        }

        @Override
        public void load(int position, final ManageAddressAdapter.AreaItem item) {
            namePhone.setText(item.name + " " + item.phone);
            address.setText(item.area_info + " " + item.address);
            // Only the exact string "1" in status shows the default marker. Any other value hides
            // it, and a null status throws here.
            defaul.setVisibility(item.status.equals("1") ? View.VISIBLE : View.GONE);
            // With no callback registered, the method returns before a click listener is attached,
            // so rows are display-only.
            if (AddressSelectionActivity.AddressCallBack == null) return;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressSelectionActivity.AddressCallBack.onAddress(item, null, null);
                    // The callback runs before the activity is closed, so the receiver gets the
                    // address before the picker screen goes away.
                    BaseApplication.INSTANCE.finishActivity(AddressSelectionActivity.class);
                }
            });
        }
    }
}
