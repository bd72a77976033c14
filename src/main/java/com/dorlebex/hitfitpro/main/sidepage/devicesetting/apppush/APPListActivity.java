/*
 * Screen that lists installed apps, each with a checkbox. A loading dialog stays up while a
 * background thread builds the list with AppInfoLoader, which queries every installed package and
 * loads its icon. The finished adapter is then passed to the UI thread, which closes the dialog
 * and attaches the adapter to the ListView, because views may only be touched on that thread.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;

public class APPListActivity extends BaseActivity {

    private ListView appListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);
        showLoadingDialog();
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        View setupText = findViewById(R.id.tv_setup);
        // The setup text in this layout is hidden on this screen.
        setupText.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        appListView = (ListView) findViewById(R.id.app_list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = getPackageManager();
                final AppListAdapter adapter = new AppListAdapter(
                        AppInfoLoader.loadInstalledApps(packageManager), APPListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        appListView.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also closes the loading dialog if the activity ends before the list has loaded.
        dismissLoadingDialog();
    }
}
