/*
 * Lets the user search for goods or shops. A typed keyword, a hot-search grid item and a history
 * item all go through search(). search() opens the goods list when sortType is 0 and the shop
 * search screen otherwise, then saves the keyword to the stored history and reloads the history
 * list. The hot-search request starts once, at the end of onAsyLayoutInit, and its success fills
 * both the hot grid and the history list. The sort dialog sets sortType and the label, and the
 * arrow icon points up while the dialog is open and down again when it is dismissed.
 */
package com.lc.lyg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.SearchHistoryAdapter;
import com.lc.lyg.adapter.SearchHotAdapter;
import com.lc.lyg.conn.SearchHotGet;
import com.lc.lyg.dialog.SearchSortDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class SearchActivity extends BaseActivity {

    //搜索框
    @BoundView(R.id.search_sort_keyword)
    private EditText keyword;
    //搜索的分类
    @BoundView(R.id.search_sort)
    private View sort;
    //搜索的分类名称
    @BoundView(R.id.search_sort_name)
    private TextView sortName;
    //搜索的分类小图标
    @BoundView(R.id.search_sort_arrows)
    private ImageView arrows;
    //搜索的热搜gridView
    @BoundView(R.id.search_grid_view)
    private GridView gridView;
    //历史清空
    @BoundView(R.id.search_clear)
    private View clear;
    //历史列表
    @BoundView(R.id.search_list_view)
    private ListView listView;
    //搜索热搜适配器
    private SearchHotAdapter searchHotAdapter;
    //搜索历史适配器
    private SearchHistoryAdapter searchHistoryAdapter;
    //搜索的分类类型
    private int sortType;
    //热搜获取
    private SearchHotGet searchHotGet=new SearchHotGet(new AsyCallBack<List<String>>() {
        @Override
        public void onSuccess(String toast, int type, List<String> strings) throws Exception {
            // Both adapters exist by now because the request is only executed after they are
            // created in onAsyLayoutInit.
            searchHotAdapter.setList(strings);
            // History is first loaded here, so the history list stays empty until the hot-search
            // call succeeds or a search or clear runs.
            searchHistoryAdapter.setList(BaseApplication.BasePreferences.getHistory());
        }
    });//热搜获取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_search);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        //标题  搜索
        setRightName("搜索");
        setEditText(keyword);//标记这个是输入框
        gridView.setAdapter(searchHotAdapter=new SearchHotAdapter(this));//热点适配器
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search((String) searchHotAdapter.getItem(position));
            }
        });//搜索热搜适配器
        listView.setAdapter(searchHistoryAdapter=new SearchHistoryAdapter(this));//历史记录适配器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search((String) searchHistoryAdapter.getItem(position));
            }
        });//历史记录列表适配器监听
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//清空历史
                UtilToast.show("清空搜索历史");
                BaseApplication.BasePreferences.clearHistory();
                // The list is reloaded from preferences rather than emptied directly, so it shows
                // whatever the stored history holds after the clear.
                searchHistoryAdapter.setList(BaseApplication.BasePreferences.getHistory());
            }
        });//监听   清除所有搜索记录
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns up as the dialog opens, and the onDismiss override below turns
                // it back down however the dialog closes.
                arrows.setImageResource(R.mipmap.search_arrows_top);
                new SearchSortDialog(context){
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        arrows.setImageResource(R.mipmap.search_arrows_down);
                    }//设置布局的关闭

                    @Override
                    protected void onSort(final String name, final int sort) {
                        // sortType starts at 0, so searches go to goods until the dialog returns
                        // another value; any non-zero value routes to the shop search.
                        sortType=sort;
                            sortName.setText(name);
                    }
                }.show();
            }
        });//搜索的分类监听

        // Executed last so the callback finds both adapters already assigned.
        searchHotGet.execute(this);
    }




    @Override
    public void onRightClick(View view) {
        String key=keyword.getText().toString().trim();
        // The text is trimmed first, so input of only spaces also shows the box's hint as a prompt
        // instead of searching.
        if(key.equals("")){
            UtilToast.show(keyword.getHint().toString());
            //输入框没有东西，提示给用户搜索什么
        }else {
            search(key);
        }
    }//标题右边的监听

    private void search(String key){
        if(sortType==0){//搜索商品的传参
            GoodListActivity.StartActivity(context, "", key);
        }else {//搜索店铺的传参
            startActivity(new Intent(context, SearchShopActivity.class).putExtra("keyword", key));
        }
        // The keyword is saved after the next screen is started; 10 is passed as the second
        // argument, and the list is refreshed from the stored history.
        BaseApplication.BasePreferences.putHistory(key, 10);//存入新的
        searchHistoryAdapter.setList(BaseApplication.BasePreferences.getHistory());//设置适配器中的东西
    }

}
