/*
 * Opens as the entry screen and passes the user straight on. It sets the theme and layout, locks
 * portrait on non-tablets, and starts TabletViewActivity or MainActivity depending on tablet mode.
 * It forwards the launch URI and any notification deep link, then finishes itself.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.tablet_view.AppViewType;
import com.lorvetix.tablet_view.TabletViewActivity;

public class AppLauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppBaseTheme);
        setContentView(R.layout.layout_main);
        if (!AppViewType.getInstance(this).isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent;
        if(!AppViewType.getInstance(getApplicationContext()).isTablet(getApplicationContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (AppViewType.getInstance(getApplicationContext()).isTabletModeActivated()) {
            intent = new Intent(getApplicationContext(),
                    TabletViewActivity.class);
            // Forwards the launch URI, so a deep link that opened the launcher reaches the real
            // screen.
            intent.setData(getIntent().getData());
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setData(getIntent().getData());
        }
        // This runs only for a non-empty "notification" extra. "url" then carries the
        // "bb_deep_link" extra, or null when that key is absent.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("notification") != null
                && !getIntent().getExtras().getString("notification").equals("")) {
            intent.putExtra("url", getIntent().getExtras().getString("bb_deep_link",null));
            intent.putExtra("isNotificationClicked", "yes");
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing removes this launcher, so Back does not return to it.
        finish();

    }
}
