/*
 * Hosts the four main fragments in a NavigationManager, styles the bottom tabs, and runs two
 * background requests at startup. onAsyLayoutInit creates the manager, sets the tab-styling
 * callback, adds the fragments and registers NavigationCallBack, then shows Home. It also requests
 * index data, whose qq value feeds the QQ support button, and a version check that may open
 * UpDataDialog. Car and My open only after a login check.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.UpdateAdapter;
import com.lc.lyg.conn.IndexIndexGet;
import com.lc.lyg.conn.UpdateVersionGet;
import com.lc.lyg.dialog.UpDataDialog;
import com.lc.lyg.fragment.CarFragment;
import com.lc.lyg.fragment.ClassilyFragment;
import com.lc.lyg.fragment.HomeFragment;
import com.lc.lyg.fragment.MyFragment;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 主界面
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener
{
	@BoundView(value = R.id.navigation_home, isClick = true)
	private ViewGroup home;

	@BoundView(value = R.id.navigation_classily, isClick = true)
	private ViewGroup classily;

	@BoundView(value = R.id.navigation_car, isClick = true)
	private ViewGroup car;

	@BoundView(value = R.id.navigation_my, isClick = true)
	private ViewGroup my;

	@BoundView(value = R.id.navigation_qq, isClick = true)
	private ImageView qq;

	/**
	 * Static and public, so every instance shares it; each onAsyLayoutInit replaces it with a
	 * manager bound to this activity's navigation_content.
	 */
	public static NavigationManager navigationManager;

	/**
	 * Holds the update notes for UpDataDialog; it is never cleared, so each qualifying version
	 * response adds two more entries.
	 */
	private List<UpdateAdapter.UpdataItem> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.activity_navigation);
	}

	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState)
	{
		navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation_content);
		navigationManager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack()
		{
			@Override
			public void onNavigationChange(Object fragment, int index)
			{
				// All four tabs are reset to their plain icon and colour ae first; then only an
				// index from 0 to 3 gives one tab its _select icon and colour s21.
				checkTab(home, R.mipmap.navigation_home, getResources().getColor(R.color.ae));
				checkTab(classily, R.mipmap.navigation_classily, getResources().getColor(R.color.ae));
				checkTab(car, R.mipmap.navigation_car, getResources().getColor(R.color.ae));
				checkTab(my, R.mipmap.navigation_my, getResources().getColor(R.color.ae));

				switch (index)
				{
					case 0:
						checkTab(home, R.mipmap.navigation_home_select, getResources().getColor(R.color.s21));
						break;

					case 1:
						checkTab(classily, R.mipmap.navigation_classily_select, getResources().getColor(R.color.s21));
						break;

					case 2:
						checkTab(car, R.mipmap.navigation_car_select, getResources().getColor(R.color.s21));
						break;

					case 3:
						checkTab(my, R.mipmap.navigation_my_select, getResources().getColor(R.color.s21));
						break;
				}
			}

			// Expects the icon at child 0 and the label at child 1 of each tab group; any other
			// order throws ClassCastException.
			private void checkTab(ViewGroup viewGroup, int src, int textColor)
			{
				((ImageView) viewGroup.getChildAt(0)).setImageResource(src);
				((TextView) viewGroup.getChildAt(1)).setTextColor(textColor);
			}
		});

		navigationManager.addFragment(HomeFragment.class, ClassilyFragment.class, CarFragment.class, MyFragment.class);

		setAppCallBack(new NavigationCallBack());
		// Showing Home after the manager and its callback exist lets the change callback highlight
		// tab 0.
		onClick(home);
		indexIndexGet.execute(this, false);

		// The version check sends the installed versionCode as a string, or an empty string if the
		// package lookup fails.
		update.versions = getVersionCode(this);
		update.execute(context, false);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.navigation_qq://QQ客服
			{
				if (checkApkExist(this, "com.tencent.mobileqq"))
				{
					// QQ is null until the index request succeeds, and TextUtils.isEmpty covers
					// both null and empty, so an early tap shows the no-QQ toast.
					if (TextUtils.isEmpty(QQ))
					{
						UtilToast.show("暂无客服QQ");
					} else
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + QQ + "&version=1")));
					}
				} else
				{
					UtilToast.show("本机未安装QQ应用");
				}
			}
			break;
			case R.id.navigation_home://首页
			{
				navigationManager.show(HomeFragment.class);
			}
			break;
			case R.id.navigation_classily://分类
			{
				navigationManager.show(ClassilyFragment.class);
			}
			break;
			case R.id.navigation_car://购物车
			{
				// The fragment is shown only when CheckLoginStartActivity calls login with a user
				// id.
				LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack()
				{
					@Override
					public void login(String user_id)
					{
						navigationManager.show(CarFragment.class);
					}
				});
			}
			break;
			case R.id.navigation_my://我的
			{
				LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack()
				{
					@Override
					public void login(String user_id)
					{
						navigationManager.show(MyFragment.class);
					}
				});
			}
			break;
		}
	}


	private String QQ;


	/**
	 * 判断第三方应用程序是否已经安装
	 */
	public boolean checkApkExist(Context context, String packageName)
	{

		if (packageName == null || "".equals(packageName))

			return false;

		try
		{

			// getApplicationInfo throws NameNotFoundException for an unknown package, and the
			// catch turns that into false.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

			return true;

		} catch (PackageManager.NameNotFoundException e)
		{

			return false;

		}

	}

	/**
	 * Tab switches made through this callback reuse onClick, so Car and My still go through the
	 * login check.
	 */
	public class NavigationCallBack implements AppCallBack
	{
		public void onHome()
		{
			onClick(home);
		}

		public void onCar()
		{
			onClick(car);
		}

		public void onMy()
		{
			onClick(my);
		}

		public void onExit()
		{
			navigationManager.addFragment(CarFragment.class, MyFragment.class);

		}
	}

	private IndexIndexGet indexIndexGet = new IndexIndexGet(new AsyCallBack<IndexIndexGet.Info>()
	{
		@Override
		public void onSuccess(String toast, int type, IndexIndexGet.Info info) throws Exception
		{
			QQ = info.qq;
		}

		@Override
		public void onEnd(String toast, int type) throws Exception
		{

		}
	});

	private UpdateVersionGet update = new UpdateVersionGet(new AsyCallBack<UpdateVersionGet.Info>()
	{
		@Override
		public void onSuccess(String toast, int type, Object data, UpdateVersionGet.Info info) throws Exception
		{
			UtilToast.show(toast);
			// Every response shows its toast; only codes 200 and 401 add the two fixed notes and
			// open UpDataDialog.
			if (200 == info.code || info.code == 401)
			{
				list.add(new UpdateAdapter.UpdataItem("修复已知bug"));
				list.add(new UpdateAdapter.UpdataItem("加强用户体验"));
				new UpDataDialog(context, list).show();
			}
		}
	});

	public String getVersionCode(Context ctx)
	{
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi;
		String versionCode = "";
		try
		{
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			// versionCode is an int, so 12 becomes "12"; on NameNotFoundException the empty string
			// is returned.
			versionCode = pi.versionCode + "";
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
}
