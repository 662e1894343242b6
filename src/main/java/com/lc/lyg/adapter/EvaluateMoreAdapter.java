/*
 * Shows product reviews. Each row has the reviewer's avatar and name, a star rating, the review
 * text, the time with attribute, and a nested three-column grid of pictures. Each EvaluateView
 * builds its own BaskAdapter once in its constructor, and load only hands it the item's picArr. So
 * the nested adapter is reused as rows are recycled.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.view.EvaluateStartView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class EvaluateMoreAdapter extends AppRecyclerAdapter {

    public EvaluateMoreAdapter(Context context) {
        super(context);
        addItemHolder(EvaluateItem.class, EvaluateView.class);
    }

    public static class EvaluateItem extends Item{
        public String avatar;
        public String nickname;
        public String content;
        public String create_time;
        public String attr;
        public String status;
        /**
         * Star count starting at 1, shifted to a zero-based index before it reaches the star view.
         */
        public int grade;
        /**
         * Starts empty, so setList gets a list even when the item carries no pictures.
         */
        public List<Item> picArr = new ArrayList<>();
    }

    public static class EvaluateView extends ViewHolder<EvaluateItem>{

        @BoundView(R.id.good_details_evaluate_image)
        private ImageView image;
        @BoundView(R.id.good_details_evaluate_title)
        private TextView title;
        @BoundView(R.id.good_details_evaluate_start)
        private EvaluateStartView start;
        @BoundView(R.id.good_details_evaluate_content)
        private TextView content;
        @BoundView(R.id.good_details_evaluate_recycler)
        private RecyclerView recycler;
        @BoundView(R.id.good_details_evaluate_time_attribute)
        private TextView timeAttribute;

        private BaskAdapter baskAdapter;

        public EvaluateView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
            try {
                recycler.setAdapter(baskAdapter = new BaskAdapter(context));
                // Three columns, so pictures are laid out in rows of three.
                recycler.setLayoutManager(baskAdapter.gridLayoutManager(context, 3));
            } catch (Exception e) { }
        }

        @Override
        public int resourceId() {
            return R.layout.item_evaluate_more_evaluate;
        }

        @Override
        public void load(int position, EvaluateItem item) {
            GlideLoader.getInstance().get(object, item.avatar, image);
            title.setText(item.nickname);
            content.setText(item.content);
            // Null or empty attr shows the none label. Otherwise the attribute follows the time,
            // e.g. attr "Red" gives the time, then 属性类别：Red.
            timeAttribute.setText(item.create_time + " 属性类别：" + (item.attr == null || item.attr.equals("") ? "无" : item.attr));
            baskAdapter.setList(item.picArr);
            // Converts the grade to a zero-based index: grade 5 passes 4 and grade 1 passes 0.
            start.setSelect(item.grade-1);
        }
    }
}
