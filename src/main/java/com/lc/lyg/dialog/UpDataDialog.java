/*
 * Shows a centered update dialog that lists update items in a RecyclerView and offers two buttons.
 * The update button tries to open this app's detail page in a particular market app when that
 * package is installed, and otherwise opens a web page through an ACTION_VIEW intent. Either
 * button dismisses the dialog afterwards. Both store helpers are public, so they can also be
 * called without showing the dialog.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.UpdateAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpDataDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView after;
    private TextView updata;
    private UpdateAdapter updateAdapter;

    public UpDataDialog(Context context, List<UpdateAdapter.UpdataItem> list) {
        super(context);

        setContentView(R.layout.dialog_updata);
        getWindow().setGravity(Gravity.CENTER);
        // Back press and outside taps cannot close the dialog, so the two buttons are the only way
        // to dismiss it.
        setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.updata_recy);
        after = (TextView)findViewById(R.id.updata_tv_after);
        updata = (TextView) findViewById(R.id.updata_tv_updata);
        findViewById(R.id.updata_tv_updata).setOnClickListener(this);
        findViewById(R.id.updata_tv_after).setOnClickListener(this);
        updateAdapter = new UpdateAdapter(context);
        recyclerView.setAdapter(updateAdapter);
        // The layout manager comes from the adapter's helper rather than being built here.
        recyclerView.setLayoutManager(updateAdapter.verticalLayoutManager(getContext()));
        // The items are handed over only after the adapter is attached, so the first layout pass
        // already shows them.
        updateAdapter.setList(list);
    }

    @Override
    public void onClick(View v) {
          // Only the update button opens the store; the "after" button falls through to the
          // default branch.
          switch (v.getId()){
              case  R.id.updata_tv_updata:
                  openStorePage();                 
                  break;
              default:break;
          }
        // This runs after the switch, so it fires for both buttons, including after the store
        // intent has been started.
        dismiss();
    }
    
    private void openStorePage() {
        // If that market package is found among the installed packages, the app detail page opens
        // inside it; otherwise the browser fallback below is used.
        if(isAvilible(getContext(),"com.www.store.example/ baidu.appsearch")){
            launchAppDetail(getContext(),"com.lc.lyg","com.www.store.example/ baidu.appsearch");
        }else{
            Uri uri = Uri.parse("http://shouji.baidu.com/software/22831144.html");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(it);
        }
    }
    public  void launchAppDetail(Context ctx, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the intent start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
              e.printStackTrace();
        }
    }
    /**
     * Collects the name of every installed package (flags 0) and checks for an exact string match.
     * A null package list leaves the names empty, so the result is false.
     */
    public boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }
    
}
