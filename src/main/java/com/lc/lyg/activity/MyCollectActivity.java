/*
 * Switches one container between favourite goods and favourite shops fragments through two text
 * tabs. The boolean "type" extra picks the first tab: true for goods, false or missing for shops.
 * The visible fragment hands over its adapter through MyCollectCallBack, which sets the right
 * button to "完成" in delete mode and "编辑" otherwise. The right button toggles that adapter's delete
 * mode.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.fragment.CollectGoodFragment;
import com.lc.lyg.fragment.CollectShopFragment;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;

/*
* 我的收藏界面
* */


public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.my_collect_good)
    private TextView good;
    @BoundView(R.id.my_collect_shop)
    private TextView shop;

    /**
     * Null until a fragment calls onAdapter, so the right button must not be used before that.
     */
    private AppCarAdapter currentAppCarAdapter;

    private NavigationManager navigationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_collect);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        navigationManager=NavigationManagerFactory.createV4(this,R.id.my_collect_content);
        navigationManager.addFragment(CollectGoodFragment.class,CollectShopFragment.class);

        good.setOnClickListener(this);
        shop.setOnClickListener(this);
        // Calls onClick directly to pick the first tab, so it runs before this activity's own
        // callback is registered.
        onClick(getIntent().getBooleanExtra("type",false)?good:shop);
        setAppCallBack(new MyCollectCallBack());
    }

    /**
     * Selected tabs get the highlight color and the yellow bottom-layer background; others get
     * plain text and background colors.
     */
    public void setTab(TextView textView,boolean isSelect){
        if (isSelect){
            textView.setTextColor(getResources().getColor(R.color.e7));
            textView.setBackgroundResource(R.drawable.layer_yellow_solid_gray_bottom);
        }else {
            textView.setTextColor(getResources().getColor(R.color.s21));
            textView.setBackgroundColor(getResources().getColor(R.color.eight0));
        }
    }

    @Override
    public void onRightClick(View view) {
        currentAppCarAdapter.deleteType(!currentAppCarAdapter.isDeleteType());
    }

    public class MyCollectCallBack implements AppCallBack{
        public void onAdapter(AppCarAdapter adapter){
            currentAppCarAdapter=adapter;
            setRightName(currentAppCarAdapter.isDeleteType()?"完成":"编辑");
        }
    }

    @Override
    public void onClick(View v) {
        // Both tabs reset, then the clicked one highlighted; v is cast to TextView, so only the
        // two tabs may be passed.
        setTab(good,false);
        setTab(shop,false);
        setTab((TextView) v,true);
        switch (v.getId()){
            case R.id.my_collect_good:
                navigationManager.show(CollectGoodFragment.class);
                // After showing, the fragment's registered callback gets onShow; if none is
                // registered yet, the exception is swallowed.
                try {
                    ((CollectGoodFragment.CollectGoodCallBack)getAppCallBack(CollectGoodFragment.class)).onShow();
                }catch (Exception e){
                }
                break;
            case R.id.my_collect_shop:
                navigationManager.show(CollectShopFragment.class);
                try {
                    ((CollectShopFragment.CollectShopCallBack)getAppCallBack(CollectShopFragment.class)).onShow();
                }catch (Exception e){
                }
                break;
        }
    }
}
