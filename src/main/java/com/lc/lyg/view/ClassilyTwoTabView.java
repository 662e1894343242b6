/*
 * Shows a horizontal list of ClassilyItem entries in a RecyclerView and passes taps on them to an
 * outside listener. Both constructors run initView. initView inflates the layout, binds the
 * recycler field and installs an adapter whose item callback forwards to the OnItemClickCallBack
 * given to setOnItemClickCallBack. load then replaces the adapter's data, clearing each item's
 * selection first.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ClassilyTwoAdapter;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ClassilyTwoTabView extends LinearLayout {

    @BoundView(R.id.classily_two_tab_recycler_view)
    private RecyclerView recyclerView;

    private ClassilyTwoAdapter classilyTwoAdapter;

    public ClassilyTwoTabView(Context context) {
        super(context);
        initView(context);
    }

    public ClassilyTwoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        // Inflation must come first, because BoundViewHelper fills the @BoundView recyclerView
        // field from the inflated tree and the next line uses that field.
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_classily_two_tab, this)));
        recyclerView.setAdapter(classilyTwoAdapter = new ClassilyTwoAdapter(context) {
            @Override
            public void onItemCallBack(ClassilyItem classilyItem) {
                // If no callback has been set, this call throws and the empty catch drops the tap.
                try {
                    onItemClickCallBack.onItemClick(classilyItem);
                } catch (Exception e) {
                }
            }
        });
        recyclerView.setLayoutManager(classilyTwoAdapter.horizontalLayoutManager(context));
    }

    public void load(List<ClassilyItem> list) {
        // Resets isSelect on every item before display, so no item shows as selected when a list
        // is loaded.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = false;
        }
        classilyTwoAdapter.setList((List) list);
        // An empty list hides the recycler with GONE rather than INVISIBLE, so it takes no space
        // in the layout.
        recyclerView.setVisibility(list.size() > 0 ? VISIBLE : GONE);
    }

    private OnItemClickCallBack onItemClickCallBack;

    public interface OnItemClickCallBack {
        void onItemClick(ClassilyItem classilyItem);
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }
}
