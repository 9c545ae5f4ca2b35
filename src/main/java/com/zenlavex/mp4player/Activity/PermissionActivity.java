/*
 * Entry screen that shows the app version and a privacy-policy consent checkbox, and moves on to
 * MainActivity once the policy is accepted and PermissionChecker reports that permission is held.
 * If consent was already stored and permission is held, it forwards automatically after 500 ms. A
 * permission result for request code 102 with its first entry granted also forwards. Every forward
 * finishes this activity, so Back does not return to it.
 */
package com.zenlavex.mp4player.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.Utils.PermissionChecker;

import free.video.player.videoplayer.R;

public class PermissionActivity extends AppCompatActivity {
	private PermissionChecker permissionChecker;
	private TextView versionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission);

		permissionChecker = new PermissionChecker(this);

		versionText = findViewById(R.id.txt_app_version);
		// getPackageInfo declares a checked NameNotFoundException; on any failure the version
		// label is hidden.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText.setText("Version " + String.valueOf(versionName));
		} catch (Exception e) {
			versionText.setVisibility(View.GONE);
		}

		final CheckBox aSwitch = findViewById(R.id.signup_policy);
		final LinearLayout layout = findViewById(R.id.privacy_policy_layout);
		if(AppController.isPolicyAccepted()){
			layout.setVisibility(View.GONE);
			if (permissionChecker.hasPermission()) {
				// The forward is posted with a 500 ms delay instead of running immediately inside
				// onCreate.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}, 500);
			}
		}else{
			layout.setVisibility(View.VISIBLE);
		}
		final Button startButton = findViewById(R.id.btn_get_started);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Consent is stored before the permission check, so the policy layout is skipped
				// on later launches even if this tap does not move on.
				if(aSwitch.isChecked()){
					layout.setVisibility(View.GONE);
					AppController.setPolicyAccepted(true);
					if (permissionChecker.hasPermission()) {
						Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}else
				{
					layout.setVisibility(View.VISIBLE);
					Toast.makeText(PermissionActivity.this, "Accept the privacy policy.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView viewPolicy = findViewById(R.id.checkPolicy);
		viewPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from opening the link, such as no app being able to handle the
				// view intent, is caught and ignored, so the tap does nothing.
				try {
					String url = getString(R.string.privacypolicy_link);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					PermissionActivity.this.startActivity(i);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode)
		{
			case 102:
				// Only the first grant result is checked; an empty or null result array leaves the
				// user on this screen.
				if ((grantResults != null) && (grantResults.length > 0)) {
					if (grantResults[0] ==
							PackageManager.PERMISSION_GRANTED) {
						startActivity(new Intent(this, MainActivity.class));
						finish();
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
