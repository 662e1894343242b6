/*
 * Lists wallet records in an XRecyclerView filtered by four tabs, each mapped to a type 0 to 3
 * that is kept in the type field and sent as MyWalletDetailsGet.type. Tab taps and pull-to-refresh
 * both go through OnClick(View, boolean), which restyles the tabs, resets the request to page 1
 * and runs it; load-more asks for the next page instead. The shared detailsGet callback keeps the
 * latest response in list, replaces or extends the adapter's rows, and stops both spinners in
 * onEnd.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MyWalletDetailAdapter;
import com.lc.lyg.conn.MyWalletDetailsGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener
{
	@BoundView(R.id.mywallet_detail_recycler_view)
	private XRecyclerView recyclerView;
	private MyWalletDetailAdapter adapter;

	@BoundView(value = R.id.mywallet_details_tab_all, isClick = true)
	private ViewGroup all;

	@BoundView(value = R.id.mywallet_details_tab_recharge, isClick = true)
	private ViewGroup recharge;

	@BoundView(value = R.id.mywallet_details_tab_deposit, isClick = true)
	private ViewGroup deposit;

	@BoundView(value = R.id.mywallet_details_tab_consume, isClick = true)
	private ViewGroup consume;

	/**
	 * Holds the last response, whose current_page, per_page and total drive onLoadMore; it is null
	 * until the first success.
	 */
	private MyWalletDetailsGet.Info list;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.activity_my_wallet_detail);
	}


	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState)
	{
		setTitleName("明细");

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter = new MyWalletDetailAdapter(this));
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
		{
			@Override
			public void onRefresh()
			{
				// Refresh reruns the selected tab with false, where a tab tap passes true.
				switch (type)
				{
					case 0:
						OnClick(all, false);
						break;
					case 1:
						OnClick(recharge, false);
						break;
					case 2:
						OnClick(deposit, false);
						break;
					case 3:
						OnClick(consume, false);
						break;
				}
			}

			@Override
			public void onLoadMore()
			{
				// More pages remain while total exceeds the items covered so far: with total 25
				// and per_page 10, page 2 gives 25 > 20 so page 3 is requested, then page 3 gives
				// 25 > 30, false, and only the spinners stop.
				if (list != null && list.total > (list.current_page * list.per_page))
				{
					detailsGet.type = "" + type;
					detailsGet.page = (list.current_page + 1) + "";
					// The trailing 1 is the type the success callback receives, so this page is
					// appended rather than replacing the list.
					detailsGet.execute(context, false, 1);
				} else
				{
					recyclerView.loadMoreComplete();
					recyclerView.refreshComplete();
				}
			}
		});

		// Starts on the All tab, loading its first page the same way a tap on it would.
		onClick(all);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.mywallet_details_tab_all:
				OnClick(all, true);
				break;
			case R.id.mywallet_details_tab_recharge:
				OnClick(recharge, true);
				break;
			case R.id.mywallet_details_tab_deposit:
				OnClick(deposit, true);
				break;
			case R.id.mywallet_details_tab_consume:
				OnClick(consume, true);
				break;
		}
	}


	private MyWalletDetailsGet detailsGet = new MyWalletDetailsGet(new AsyCallBack<MyWalletDetailsGet.Info>()
	{
		@Override
		public void onSuccess(String toast, int type, Object index, MyWalletDetailsGet.Info info) throws Exception
		{
			// The int parameter type shadows the tab field of the same name inside this callback.
			list = info;
			// type 0 is a fresh load, anything else appends a further page
			if (type == 0)
			{
				adapter.setList(info.list);
				if (info.list.size() == 0)
				{
					// An empty first page shows the AsyActivityView empty state instead of a blank
					// list.
					AsyActivityView.nothing(context, MyWalletDetailsGet.class);
				}
			} else
			{
				adapter.addList(info.list);
			}
		}

		@Override
		public void onEnd(String toast, int type) throws Exception
		{
			recyclerView.loadMoreComplete();
			recyclerView.refreshComplete();
		}
	});


	public void OnClick(View view, boolean isShow)
	{
		setTab(all, false);
		setTab(recharge, false);
		setTab(deposit, false);
		setTab(consume, false);
		switch (view.getId())
		{
			case R.id.mywallet_details_tab_all:
				setTab(all, true);
				detailsGet.page = "1";
				detailsGet.type = "0";
				type = 0;
				break;
			case R.id.mywallet_details_tab_recharge:
				setTab(recharge, true);
				detailsGet.page = "1";
				detailsGet.type = "1";
				type = 1;
				break;
			case R.id.mywallet_details_tab_deposit:
				setTab(deposit, true);
				detailsGet.page = "1";
				detailsGet.type = "2";
				type = 2;
				break;
			case R.id.mywallet_details_tab_consume:
				setTab(consume, true);
				detailsGet.page = "1";
				detailsGet.type = "3";
				type = 3;
				break;
		}
		if (isShow)
		{
			detailsGet.execute(context);
		} else
		{
			detailsGet.execute(context, false);
		}
	}

	private void setTab(ViewGroup viewGroup, boolean isSelect)
	{
		// Child 0 must be a TextView and child 1 the underline; any exception, such as a failed
		// cast, is swallowed and leaves the tab unstyled.
		try
		{
			if (isSelect)
			{
				((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
				viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.e7));

			} else
			{
				((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.s72));
				viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.eight0));
			}
		} catch (Exception e)
		{

		}
	}
}
