/*
 * Lists notification messages. Each row shows a title, content and time, and tapping it opens a
 * detail screen that loads the message page by id. The row's views are read by child position
 * inside one clickable group rather than through separate view ids.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.MessageDetailActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class MessageListAdapter extends AppRecyclerAdapter {
    public MessageListAdapter(Context context) {
        super(context);
        addItemHolder(MessageBeanItem.class, MessageBeanView.class);
    }

    public static class MessageBeanView extends ViewHolder<MessageBeanItem> {

        @BoundView(value = R.id.item_message_title, isClick = true)
        private ViewGroup title;

        public MessageBeanView(AppRecyclerAdapter adapter, Context context, View itemV) {
            super(adapter, context, itemV);
        }

        @Override
        public int resourceId() {
            return R.layout.item_message_list;
        }

        @Override
        public void load(int postion, final MessageBeanItem messageBeanItem) {
            ((TextView) title.getChildAt(1)).setText(messageBeanItem.title);
            ((TextView) title.getChildAt(2)).setText(messageBeanItem.content);
            ((TextView) title.getChildAt(3)).setText(messageBeanItem.create_time);
            // Children 1 to 3 receive the title, content and time set above; child 4 is a divider
            // hidden only on the last row, so the list ends without a trailing line.
            title.getChildAt(4).setVisibility(postion == adapter.getList().size() - 1 ? View.GONE : View.VISIBLE);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail address is a fixed path with message_id appended as a query
                    // parameter, so an id of 42 makes it end in ?message_id=42; the screen title
                    // is fixed.
                    context.startActivity(new Intent(context, MessageDetailActivity.class)
                            .putExtra("url", "http://mall.example/index.php/interfaces/member_message/detail" + "?message_id=" + messageBeanItem.id)
                            .putExtra("title", "通知消息"));
                }
            });
        }
    }


    public static class MessageBeanItem extends Item implements Serializable {
        public String id, title, content, create_time;
    }
}
