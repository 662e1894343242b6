/*
 * Shows a product-category screen: a left ListView of top-level categories and a right
 * three-column grid for the selected one. The left list is fetched once when the view is ready.
 * Its reply selects the first entry, which sends a request for the right side. An entry with an
 * empty id loads the recommended list, and any other entry loads the right-hand list for that id.
 * Both right-side requests share one callback that replaces the grid's contents. The search view
 * opens SearchActivity.
 */
package com.lc.lyg.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lc.lyg.R;
import com.lc.lyg.activity.SearchActivity;
import com.lc.lyg.adapter.ClassilyLeftAdapter;
import com.lc.lyg.adapter.ClassilyRightAdapter;
import com.lc.lyg.conn.GoodsTypeLeftListGet;
import com.lc.lyg.conn.GoodsTypeRecommendListGet;
import com.lc.lyg.conn.GoodsTypeRightListGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class ClassilyFragment extends AppV4Fragment {

    @BoundView(R.id.classily_list_view)
    private ListView classilyListView;
    @BoundView(R.id.classily_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(R.id.classily_search)
    private View search;
    private ClassilyLeftAdapter classilyLeftAdapter;
    private ClassilyRightAdapter classilyRightAdapter;

    /**
     * Both right-side requests report through this one callback, and setList replaces the grid.
     * The reply that arrives last decides what is shown.
     */
    private AsyCallBack<List<AppRecyclerAdapter.Item>> asyCallBack = new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            classilyRightAdapter.setList(list);
        }
    };
    // 商品分类 推荐
    private GoodsTypeRecommendListGet goodsTypeRecommendListGet = new GoodsTypeRecommendListGet(asyCallBack);
    private GoodsTypeRightListGet goodsTypeRightListGet = new GoodsTypeRightListGet(asyCallBack);
    // 商品分类 列表
    private GoodsTypeLeftListGet goodsTypeLeftListGet = new GoodsTypeLeftListGet(new AsyCallBack<List<GoodsTypeLeftListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodsTypeLeftListGet.Info> list) throws Exception {
            classilyLeftAdapter.setList(list);
            // Selecting the first entry right after filling the list makes the right grid load
            // without a tap. This relies on the reply holding at least one category.
            classilyLeftAdapter.selectItem(list.get(0), false);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_classily;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(SearchActivity.class);
            }
        });
        classilyListView.setAdapter(classilyLeftAdapter = new ClassilyLeftAdapter(getActivity(), new ClassilyLeftAdapter.OnItemSeletcCallBack() {
            @Override
            public void onItemClick(GoodsTypeLeftListGet.Info info, boolean isSelect) {
                // An empty id marks the recommended entry, which uses its own request with no id.
                // The isSelect flag from the adapter is passed on to execute.
                if (info.id.equals("")) {
                    goodsTypeRecommendListGet.execute(getActivity(), isSelect);
                } else {
                    // The id is stored on the shared request object before execute, so the request
                    // is sent for the tapped category.
                    goodsTypeRightListGet.id = info.id;
                    goodsTypeRightListGet.execute(getActivity(), isSelect);
                }
            }
        }));
        recyclerView.setAdapter(classilyRightAdapter = new ClassilyRightAdapter(getActivity()));
        recyclerView.setLayoutManager(classilyRightAdapter.gridLayoutManager(getActivity(), 3));

        // Loads the left categories once the views are bound. Everything on the right follows from
        // this reply.
        goodsTypeLeftListGet.execute(getActivity(), false, -100);
    }
}
