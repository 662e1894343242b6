/*
 * A horizontal tab strip of ClassilyItem entries, with a drop-down ClassilyTabPopup opened from
 * the more button. load() marks the selected item, installs the ClassilyTabItem's list into
 * ClassilyOneAdapter, and reports the choice to its onItemClickCallBack; clicks in both the strip
 * and the popup go to that same callback. The ClassilyTabItem also holds the strip's scroll state.
 * synchronizationData saves the first child's position and offset on every scroll, and
 * synchronizationTab restores them on attach and on visibility changes. Every use of the tab item
 * sits in a try, so callbacks and scroll syncing before load() do nothing.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lc.lyg.R;
import com.lc.lyg.activity.BaseActivity;
import com.lc.lyg.adapter.ClassilyOneAdapter;
import com.lc.lyg.popup.ClassilyTabPopup;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilAsyHandler;

import java.util.List;

public class ClassilyTabView extends LinearLayout {
    private ClassilyTabPopup classilyTabPopup;
    private RecyclerView recycler;
    private ClassilyOneAdapter adapter;
    private ImageView arrow;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Assigned only in doComplete of load(). Until then it is null, and every use of it falls into
     * a catch.
     */
    private ClassilyTabItem classilyTabItem;
    private View more;

    public ClassilyTabView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_classily_tab_view, this);

        // A pick in the popup goes to the current item's callback, and then the adapter redraws.
        // notifyChanged runs even if the callback threw.
        classilyTabPopup = new ClassilyTabPopup(context, new ClassilyTabPopup.OnItemClickCallBack() {
            @Override
            public void onItemClick(ClassilyItem item) {
                try {
                    classilyTabItem.onItemClickCallBack.onItemClick(item);
                } catch (Exception ex) {
                }
                adapter.notifyChanged();
            }
        });
        // However the popup closes, the arrow returns to view_classily_bottom.
        classilyTabPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setImageResource(R.mipmap.view_classily_bottom);
            }
        });
        arrow = findViewById(R.id.classily_tab_arrow);

        more = findViewById(R.id.classily_tab_more);

        recycler = findViewById(R.id.classily_tab_one_recycler_view);
        adapter = new ClassilyOneAdapter(getContext()) {
            @Override
            public void onItemCallBack(ClassilyItem classilyItem) {
                try {
                    classilyTabItem.onItemClickCallBack.onItemClick(classilyItem);
                } catch (Exception ex) {
                }
            }
        };
        recycler.setAdapter(adapter);
        // The adapter supplies its own horizontal manager. It is kept in a field because the
        // scroll sync methods read positions through it and scroll with it.
        linearLayoutManager = (LinearLayoutManager) adapter.horizontalLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        // View.setOnScrollChangeListener exists only from API 23, so older devices use
        // RecyclerView's scroll listener. Both only save the scroll state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recycler.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    synchronizationData();
                }
            });
        } else {
            recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    synchronizationData();
                }
            });
        }
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. Before showing, the popup gets the adapter's current list and
                // is registered with the host activity. That cast requires the context to be a
                // BaseActivity and is outside any try.
                if (classilyTabPopup.isShowing()) {
                    classilyTabPopup.dismiss();
                } else {
                    arrow.setImageResource(R.mipmap.view_classily_top);
                    classilyTabPopup.load(adapter.getList());
                    ((BaseActivity) context).setPopupWindow(classilyTabPopup);
                    classilyTabPopup.showAsDropDown(ClassilyTabView.this);
                }
            }
        });
    }

    public void showPopup(boolean show){
        more.setVisibility(show?VISIBLE:GONE);
        // With show true, the recycler gets 1290 / 2 = 645 through the scale helper as its first
        // size argument, otherwise 0. The second argument is 0 both times.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(recycler, show?1290 / 2:0, 0);
    }

    public void load(final ClassilyTabItem classilyTabItem) {
        load(classilyTabItem, null);
    }

    /**
     * id names the item to select. With a null or empty id, no isSelect flag is changed.
     */
    public void load(final ClassilyTabItem classilyTabItem, final String id) {
        new UtilAsyHandler<ClassilyItem>() {

            @Override
            protected ClassilyItem doHandler() {
                ClassilyItem classilyItem = null;
                if (id == null || id.equals("")) {
                    for (int i = 0; i < classilyTabItem.list.size(); i++) {
                        ClassilyItem item = classilyTabItem.list.get(i);
                        if (item.id.equals(id)) {
                            classilyItem = item;
                            break;
                        }
                    }
                } else {
                    // Every item is visited with no break, so the match is marked selected and all
                    // others are cleared. With ids a, b, c and id b, only b ends up selected. If
                    // several items share the id, the last one is returned.
                    for (int i = 0; i < classilyTabItem.list.size(); i++) {
                        ClassilyItem item = classilyTabItem.list.get(i);
                        if (item.id.equals(id)) {
                            classilyItem = item;
                            classilyItem.isSelect = true;
                        } else {
                            item.isSelect = false;
                        }
                    }
                }
                return classilyItem;
            }

            @Override
            protected void doComplete(ClassilyItem classilyItem) {
                try {
                    // The field is assigned here, so the strip and later callbacks switch to the
                    // new tab item only at this point. The item passed to the callback is null
                    // when nothing matched.
                    adapter.setList((List) (ClassilyTabView.this.classilyTabItem = classilyTabItem).list);
                    adapter.notifyChanged();
                    classilyTabItem.onItemClickCallBack.onItemClick(classilyItem);
                } catch (Exception ex) {
                }
            }
        };
    }

    public synchronized void synchronizationData() {
        try {
            // The first attached child is used. For example, item 4 shifted 30 px past the left
            // edge stores lastPosition 4 and lastOffset -30. With no children, getPosition fails
            // and the catch keeps the old values.
            View currentView = linearLayoutManager.getChildAt(0);
            classilyTabItem.lastPosition = linearLayoutManager.getPosition(currentView);
            classilyTabItem.lastOffset = currentView.getLeft();
            Log.e("synchronizationTab: ",  " classilyTabItem.lastPosition" + classilyTabItem.lastPosition+  classilyTabItem.lastOffset);
        } catch (Exception ex) {
        }
    }

    public synchronized void synchronizationTab() {
        try {
            // Restores the saved pair, so lastOffset -30 again puts item 4's left edge 30 px
            // before the start.
            linearLayoutManager.scrollToPositionWithOffset(classilyTabItem.lastPosition, classilyTabItem.lastOffset);
            adapter.notifyDataSetChanged();
            Log.e("synchronizationTab: ",  " classilyTabItem.lastPosition");
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the strip is attached again, it scrolls back to the state saved in the tab item.
        synchronizationTab();
    }

    @Override
    public void setVisibility(int visibility) {
        // The scroll is restored only on a real change, and before super applies the new
        // visibility.
        if (getVisibility() != visibility) {
            synchronizationTab();
        }
        super.setVisibility(visibility);
    }

    public interface OnItemClickCallBack {
        void onItemClick(ClassilyItem classilyItem);
    }
}
