/*
 * Lists express couriers by name. Tapping a row hands the chosen ExpressBean to the static
 * callback on ExpressListActivity, then closes that activity through BaseApplication.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.ExpressListActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class ExpressListAdapter extends AppRecyclerAdapter {

    public ExpressListAdapter(Context context) {
        super(context);
        addItemHolder(ExpressBean.class, ExpressView.class);
    }

    public static class ExpressBean extends Item implements Serializable {

        public String id;
        public String name;
        /**
         * id and code are not shown in the row, but they reach the callback inside the bean.
         */
        public String code;

    }

    public static class ExpressView extends ViewHolder<ExpressBean> {

        @BoundView(R.id.item_tv_name)
        private TextView name;
        @BoundView(R.id.item_line)
        private TextView line;

        public ExpressView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_expressview;
        }

        @Override
        public void load(int position, final ExpressBean expressBean) {
            name.setText(expressBean.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback set, the tap does nothing and the list screen stays open.
                    if (ExpressListActivity.ExpressCallBack != null) {
                        ExpressListActivity.ExpressCallBack.onAddress(expressBean);
                        // Finishing runs after the callback, so the receiver already has the bean
                        // before the list screen closes.
                        BaseApplication.INSTANCE.finishActivity(ExpressListActivity.class);
                    }
                }
            });

        }
    }
}
