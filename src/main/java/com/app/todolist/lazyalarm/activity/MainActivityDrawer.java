/*
 * Hosts the app's main screen: a three-page pager for alarms, timer and stopwatch, a custom bottom
 * bar that switches pages, and a side drawer of settings and links. onCreate reads the saved
 * colour index and applies the matching theme before inflating the layout. It then wires the
 * drawer, seeds default ringtone preferences, builds the pager, asks for storage then camera
 * permission, and loads ads. Choosing a colour or time format writes to the shared preferences
 * file and restarts the activity, so new values take effect only through onCreate. A
 * text-to-speech engine started in onCreate speaks the current time once it is ready and is shut
 * down in onDestroy.
 */
package com.app.todolist.lazyalarm.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.adapters.MainActivity_PagerAdapter;
import com.app.todolist.lazyalarm.fragments.Fragment_Alarms;
import com.app.todolist.lazyalarm.fragments.Fragment_StopWatch;
import com.app.todolist.lazyalarm.fragments.Fragment_Timer;
import com.app.todolist.lazyalarm.utils.NonSwipableViewPager;
import com.app.todolist.utils.CircularImageView;
import com.app.todolist.utils.Constant_Values;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Acts as its own click listener for the bottom bar and its own text-to-speech init listener;
 * Constant_Values supplies the preference file name and key constants used below.
 */
public class MainActivityDrawer extends AppCompatActivity implements View.OnClickListener, Constant_Values, TextToSpeech.OnInitListener {
	DrawerLayout mDrawerLayout;
	NavigationView navigationView;
	MainActivity_PagerAdapter pagerAdapter;
	NonSwipableViewPager pager;
	ImageView ivAlarm, ivTimer, ivStopWatch;
	TextView tvAlarm, tvTimer, tvStopWatch;
	/**
	 * Packed ARGB colour of the chosen theme. It tints the main bar, the drawer header and the
	 * colour-dialog title, and it decides which grid cell gets the tick.
	 */
	int selected_app_color = 0;
	SharedPreferences pref;
	InterstitialAd interstitial;
	/**
	 * Index 0 to 23 of the chosen theme; it selects the style in setPageTheme and matches the
	 * position of that colour in fillList.
	 */
	int selected_app_color_number = 0;
	/**
	 * Kept as a field so a grid cell's click handler can dismiss the dialog that holds it.
	 */
	Dialog dialogAppColor;
	TextView tvTimeFormat;

	/**
	 * Created at the end of onCreate; onInit uses it once the engine is ready.
	 */
	private TextToSpeech tts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same file holds the theme, colour and time-format keys.
		pref = getSharedPreferences(SHAREDPREFERENCES, MODE_PRIVATE);
		// Both values are read before setPageTheme so the theme is set before setContentView
		// inflates any view; a theme applied after inflation would not style views already
		// created.
		selected_app_color_number = pref.getInt(PREF_SELECTED_APP_NUMBER, 0);
		selected_app_color = pref.getInt(PREF_SELECTED_APP_COLOR, ContextCompat.getColor(this, R.color.colorPrimary));
		setPageTheme();
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDrawerLayout = findViewById(R.id.drawer_layout);

		final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		mDrawerLayout.addDrawerListener(toggle);
		toggle.syncState();
		navigationView = findViewById(R.id.nav_view);
		initDrawerClickListeners();

		// Default ringtone settings live in a separate preferences file and are written only when
		// no ring file name is stored yet, so a choice saved later is not overwritten here.
		SharedPreferences preferences = getSharedPreferences("musicfile", MODE_PRIVATE);
		if (preferences.getString("musicfile", "").equals("")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("musicfile", "R.raw.iphone");
			editor.putString("musicfilefrom", "3");
			editor.putString("musicfilename", "iPhone");
			editor.apply();
		}

		initMainViews();
		// The battery and auto-start notice shows on every launch until the negative button stores
		// false under this key; the key defaults to true.
		if (pref.getBoolean(PREF_ALERT_DIALOG_MAIN_SCREEN, true)) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Alert!");
			alertDialog.setMessage("Before Start App You must Enable Background services. \nSo,\nOpen Mobile settings>\nOpen Battery settings and set Power Save Mode to Optimised >\nOpen Mobile settings>\nOpen Application Manager >\nOpen auto Start >\nEnable it for this App.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					alertDialog.dismiss();
				}
			});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NEVER SHOW ME AGAIN", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(PREF_ALERT_DIALOG_MAIN_SCREEN, false);
					editor.apply();
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}

		// Passing this activity as listener means onInit runs later, once the engine has bound,
		// not during onCreate.
		tts = new TextToSpeech(this, this);
	}

	/**
	 * Speaks "Its" followed by the current time, e.g. "Its 14:05" in 24-hour mode; nothing is
	 * spoken if US English is missing or unsupported, or if the engine failed to start.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("error", "This Language is not supported");
			} else {
				tts.speak("Its "+getCurrTime(),TextToSpeech.QUEUE_ADD, null);
			}

		} else {
			Log.e("error", "Initialization Failed!");
		}
	}

	/**
	 * Reads the stored format on each call, defaulting to "24"; any other stored value gives
	 * 12-hour text. At five past two in the afternoon this returns "14:05" or "02:05 PM".
	 * Locale.ENGLISH keeps the AM/PM marker in English whatever the device locale.
	 */
	private String getCurrTime() {
		String timeFormat = getSharedPreferences(SHAREDPREFERENCES, MODE_PRIVATE).getString(PREF_TIME_FORMAT, "24");
		if (timeFormat.equals("24")) {
			return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
		} else {
			return new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(new Date());
		}
	}

	private void initMainViews() {

		ivAlarm = findViewById(R.id.imageViewAlarm);
		ivTimer = findViewById(R.id.imageViewTimer);
		ivStopWatch = findViewById(R.id.imageViewStopWatch);
		tvAlarm = findViewById(R.id.textViewAlarm);
		tvTimer = findViewById(R.id.textViewTimer);
		tvStopWatch = findViewById(R.id.textViewStopWatch);

		// Alarm is the first page, so its icon and label start yellow and the other two white,
		// matching what onClick sets for layAlarm.
		ivAlarm.setBackgroundResource(R.drawable.ic_alarm_yellow);
		tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.colorYellow));

		ivTimer.setBackgroundResource(R.drawable.ic_timer_white);
		tvTimer.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
		ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_white);
		tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

		LinearLayout layAlarm = findViewById(R.id.layAlarm);
		LinearLayout layTimer = findViewById(R.id.layTimer);
		LinearLayout layStopWatch = findViewById(R.id.layStopWatch);
		LinearLayout layHome = findViewById(R.id.layHome);
		LinearLayout layDrawer = findViewById(R.id.layDrawer);

		layAlarm.setOnClickListener(this);
		layTimer.setOnClickListener(this);
		layStopWatch.setOnClickListener(this);
		// layHome was already given a drawer-closing listener in initDrawerClickListeners; this
		// later call replaces it, so a tap on it goes to onClick and then onBackPressed.
		layHome.setOnClickListener(this);
		layDrawer.setOnClickListener(this);

		// The list order fixes the page indices: 0 alarms, 1 timer, 2 stopwatch, which are the
		// indices onClick passes to setCurrentItem.
		List<Fragment> fragments = new Vector<>();
		fragments.add(Fragment.instantiate(this, Fragment_Alarms.class.getName()));
		fragments.add(Fragment.instantiate(this, Fragment_Timer.class.getName()));
		fragments.add(Fragment.instantiate(this, Fragment_StopWatch.class.getName()));

		pagerAdapter  = new MainActivity_PagerAdapter(super.getSupportFragmentManager(), fragments);

		pager = super.findViewById(R.id.viewpager);
		// With three pages, a limit of 2 keeps every fragment alive whichever page is shown, so
		// switching pages does not recreate them.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(pagerAdapter);
		// Starts the permission chain: storage first, then camera, reached either from here or
		// from onRequestPermissionsResult.
		check_Permission_for_write_external_storage();
		changeColorofBar();
		initAdsAdmob();
		showAdsI();
	}

	private void initAdsAdmob() {
		AdView adView = findViewById(R.id.adView_main);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * Each call builds a fresh interstitial and shows it as soon as it finishes loading, so
	 * startup and each drawer item that calls this bring up a full-screen ad once loading
	 * succeeds.
	 */
	private void showAdsI() {
		interstitial = new InterstitialAd(MainActivityDrawer.this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}
	/**
	 * Shows the ad only after a load has completed.
	 */
	private void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	/**
	 * Maps the stored index to AppTheme, AppTheme1 and so on up to AppTheme23; an index outside 0
	 * to 23 calls no setTheme at all. It must run before setContentView.
	 */
	private  void  setPageTheme(){

		if (selected_app_color_number == 0) {
			setTheme(R.style.AppTheme);
		}if (selected_app_color_number == 1) {
			setTheme(R.style.AppTheme1);
		}if (selected_app_color_number == 2) {
			setTheme(R.style.AppTheme2);
		}if (selected_app_color_number == 3) {
			setTheme(R.style.AppTheme3);
		}if (selected_app_color_number == 4) {
			setTheme(R.style.AppTheme4);
		}if (selected_app_color_number == 5) {
			setTheme(R.style.AppTheme5);
		}if (selected_app_color_number == 6) {
			setTheme(R.style.AppTheme6);
		}if (selected_app_color_number == 7) {
			setTheme(R.style.AppTheme7);
		}if (selected_app_color_number == 8) {
			setTheme(R.style.AppTheme8);
		}if (selected_app_color_number == 9) {
			setTheme(R.style.AppTheme9);
		}if (selected_app_color_number == 10) {
			setTheme(R.style.AppTheme10);
		}if (selected_app_color_number == 11) {
			setTheme(R.style.AppTheme11);
		}if (selected_app_color_number == 12) {
			setTheme(R.style.AppTheme12);
		}if (selected_app_color_number == 13) {
			setTheme(R.style.AppTheme13);
		}if (selected_app_color_number == 14) {
			setTheme(R.style.AppTheme14);
		}if (selected_app_color_number == 15) {
			setTheme(R.style.AppTheme15);
		}if (selected_app_color_number == 16) {
			setTheme(R.style.AppTheme16);
		}if (selected_app_color_number == 17) {
			setTheme(R.style.AppTheme17);
		}if (selected_app_color_number == 18) {
			setTheme(R.style.AppTheme18);
		}if (selected_app_color_number == 19) {
			setTheme(R.style.AppTheme19);
		}if (selected_app_color_number == 20) {
			setTheme(R.style.AppTheme20);
		}if (selected_app_color_number == 21) {
			setTheme(R.style.AppTheme21);
		}if (selected_app_color_number == 22) {
			setTheme(R.style.AppTheme22);
		}
		if (selected_app_color_number == 23) {
			setTheme(R.style.AppTheme23);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Releases the speech engine bound in onCreate before the activity goes away.
		tts.shutdown();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only with the drawer closed does it leave the
		// activity.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	private void changeColorofBar() {
		LinearLayout layMainBar = findViewById(R.id.layMainBar);
		layMainBar.setBackgroundColor(selected_app_color);
	}

	/**
	 * Request code 111 marks the storage request; if storage is already granted, it moves straight
	 * to the camera check.
	 */
	private void check_Permission_for_write_external_storage() {
		if (ContextCompat.checkSelfPermission(MainActivityDrawer.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MainActivityDrawer.this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
		} else {
			check_Permission_for_camera();
		}
	}

	/**
	 * Request code 112 marks the camera request; when camera is already granted, nothing more
	 * happens.
	 */
	private void check_Permission_for_camera() {
		if (ContextCompat.checkSelfPermission(MainActivityDrawer.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MainActivityDrawer.this,
					new String[]{Manifest.permission.CAMERA}, 112);
		}
	}

	/**
	 * Denying either permission finishes the activity. Example: storage granted (111) leads to the
	 * camera request; camera denied (112) then shows a toast and closes the screen. An empty
	 * result array, as on a cancelled request, counts as a denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 111: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					check_Permission_for_camera();
				} else {
					Toast.makeText(MainActivityDrawer.this, "Permission denied", Toast.LENGTH_SHORT).show();
					finish();
				}
				return;
			}
			// No return is needed here because this is the last case.
			case 112: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d("TAG", "Permission Granted");
				} else {
					Toast.makeText(MainActivityDrawer.this, "Permission denied", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}


	@Override
	public void onClick(View view) {
		// Each tab case turns its own icon and label yellow and the other two white, and also
		// pages the pager; the order of these steps within a case does not change the result.
		switch (view.getId()) {
			case R.id.layAlarm:
				pager.setCurrentItem(0);
				ivAlarm.setBackgroundResource(R.drawable.ic_alarm_yellow);
				tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.colorYellow));

				ivTimer.setBackgroundResource(R.drawable.ic_timer_white);
				tvTimer.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
				ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_white);
				tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
				break;
			case R.id.layTimer:
				ivAlarm.setBackgroundResource(R.drawable.ic_alarm_white);
				tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

				ivTimer.setBackgroundResource(R.drawable.ic_timer_yellow);
				tvTimer.setTextColor(ContextCompat.getColor(this, R.color.colorYellow));
				ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_white);
				tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
				pager.setCurrentItem(1);
				break;
			case R.id.layStopWatch:
				ivAlarm.setBackgroundResource(R.drawable.ic_alarm_white);
				tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

				ivTimer.setBackgroundResource(R.drawable.ic_timer_white);
				tvTimer.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
				ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_yellow);
				tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.colorYellow));
				pager.setCurrentItem(2);
				break;

			// Behaves like Back: closes the drawer if it is open, otherwise leaves the activity.
			case R.id.layHome:
				onBackPressed();
				break;
			case R.id.layDrawer:
				// Opens the navigation view whose rows initDrawerClickListeners wired.
				mDrawerLayout.openDrawer(navigationView);
				break;
		}

	}

	/**
	 * Wires every drawer row; each closes the drawer first, then acts. The header takes the saved
	 * theme colour, and the time-format label shows the stored value, "24" by default.
	 */
	private void initDrawerClickListeners() {
		RelativeLayout layDrawerHeader = findViewById(R.id.layDrawerHeader);
		layDrawerHeader.setBackgroundColor(selected_app_color);
		LinearLayout layHome = findViewById(R.id.layHome);
		LinearLayout layAppColor = findViewById(R.id.layAppColor);
		LinearLayout layAbout = findViewById(R.id.layAbout);
		LinearLayout layShare = findViewById(R.id.layShare);
		LinearLayout layRate = findViewById(R.id.layRate);
		LinearLayout layMore = findViewById(R.id.layMore);
		LinearLayout layWebsite = findViewById(R.id.layWebsite);
		LinearLayout layTimeFormat = findViewById(R.id.layTimeFormat);
		layHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);

			}
		});
		layAppColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				dialogForThemeColor();
				showAdsI();
			}
		});
		layMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				try {
					// Tries the store app's scheme first; when no app can handle it,
					// ActivityNotFoundException falls back to the store's web page for the same
					// publisher name.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.dev_pub_account))));
				} catch (ActivityNotFoundException ex) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.dev_pub_account))));
				}

			}
		});
		layShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				ShareApp();
				showAdsI();

			}
		});

		layRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				String appPackageName = getPackageName();
				try {
					// Same fallback as the publisher search: store app first, web page when no app
					// handles the store scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				showAdsI();
			}
		});
		layAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				final Dialog dialog = new Dialog(MainActivityDrawer.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_about);
				TextView txtAboutDismiss = dialog.findViewById(R.id.textView2);
				txtAboutDismiss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
				showAdsI();
			}
		});
		layWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				// Opens the in-app web screen, which reads its address from the LINK_URL extra.
				Intent intent = new Intent(MainActivityDrawer.this, Activity_Website.class);
				intent.putExtra("LINK_URL", "http://links.example/");
				startActivity(intent);
			}
		});
		layTimeFormat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Handle navigation view item clicks here.
				mDrawerLayout.closeDrawer(navigationView);
				dialogTimeFormat();
			}
		});
		tvTimeFormat = findViewById(R.id.textViewTimeFormat);
		tvTimeFormat.setText("Time format " + pref.getString(PREF_TIME_FORMAT, "24") + " Hours");

	}

	/**
	 * Pre-checks the radio for the stored format. OK saves "24" or "12", updates the drawer label,
	 * then restarts the activity so the spoken greeting picks up the change; Cancel only closes
	 * the dialog.
	 */
	private void dialogTimeFormat() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_time_format);

		final RadioButton radio24 = dialog.findViewById(R.id.radio24Hour);
		final RadioButton radio12 = dialog.findViewById(R.id.radio12Hour);

		if (pref.getString(PREF_TIME_FORMAT, "24").equals("24")) {
			radio24.setChecked(true);
		} else {
			radio12.setChecked(true);
		}
		Button btnCancel = dialog.findViewById(R.id.buttonCancel);
		Button btnOk = dialog.findViewById(R.id.buttonOk);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts at "24" so that, with neither radio checked, the 24-hour format is saved.
				String timeFormat = "24";
				if (radio24.isChecked()) {
					timeFormat = "24";
				} else if (radio12.isChecked()) {
					timeFormat = "12";
				}
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(PREF_TIME_FORMAT, timeFormat);
				editor.apply();
				dialog.dismiss();
				tvTimeFormat.setText("Time format " + timeFormat + " Hours");
				// finish followed by startActivity with the same intent recreates the screen,
				// which rereads all preferences in onCreate.
				finish();
				startActivity(getIntent());

			}
		});
		dialog.show();
	}

	/**
	 * Rebuilds both colour lists each time before attaching the adapter, so getCount reflects the
	 * freshly filled lists.
	 */
	private void dialogForThemeColor() {

		dialogAppColor = new Dialog(MainActivityDrawer.this);
		dialogAppColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAppColor.setContentView(R.layout.dialog_app_color);
		final TextView txtTitle = dialogAppColor.findViewById(R.id.textViewTitle);
		txtTitle.setBackgroundColor(selected_app_color);

		GridView gvAppColor = dialogAppColor.findViewById(R.id.gridViewAppColor);
		fillList();
		gvAppColor.setAdapter(mGridAdapter);
		dialogAppColor.show();

	}
	/**
	 * Parallel lists: position i holds colorPrimary i and colorPrimaryDark i, and i is also the
	 * theme index saved on selection. The order here must therefore stay aligned with
	 * setPageTheme.
	 */
	ArrayList<Integer> _appColors = new ArrayList<>();
	ArrayList<Integer> _appColorsDark = new ArrayList<>();
	private void fillList() {
		_appColors = new ArrayList<>();
		_appColorsDark = new ArrayList<>();
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary1));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark1));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary2));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark2));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary3));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark3));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary4));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark4));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary5));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark5));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary6));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark6));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary7));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark7));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary8));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark8));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary9));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark9));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary10));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark10));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary11));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark11));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary12));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark12));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary13));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark13));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary14));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark14));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary15));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark15));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary16));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark16));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary17));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark17));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary18));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark18));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary19));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark19));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary20));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark20));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary21));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark21));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary22));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark22));
		_appColors.add(ContextCompat.getColor(this, R.color.colorPrimary23));
		_appColorsDark.add(ContextCompat.getColor(this, R.color.colorPrimaryDark23));
	}

	/**
	 * Shows one round swatch per colour, with a tick on the swatch whose colour equals the saved
	 * one. Each cell carries its position as a tag; a tap saves the colour, dark colour and index,
	 * closes the dialog and restarts the activity. Example: tapping the fifth cell (position 4)
	 * stores colorPrimary4, colorPrimaryDark4 and 4, and the restart applies AppTheme4.
	 */
	private BaseAdapter mGridAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_app_color_list_items, null);
			CircularImageView viewColor1 = v.findViewById(R.id.viewColor1);
			ImageView ivCheck = v.findViewById(R.id.ImageViewColor1);
			v.setTag(position);
			viewColor1.setImageDrawable(new ColorDrawable(_appColors.get(position)));
			// Compared as ints, so two palette entries with the same value would both show the
			// tick.
			if (_appColors.get(position) ==selected_app_color) {
				ivCheck.setVisibility(View.VISIBLE);
			} else {
				ivCheck.setVisibility(View.GONE);
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt(PREF_SELECTED_APP_COLOR, _appColors.get((int) v.getTag()));
					editor.putInt(PREF_SELECTED_APP_COLOR_DARK, _appColorsDark.get((int) v.getTag()));
					editor.putInt(PREF_SELECTED_APP_NUMBER, (int) v.getTag());
					editor.apply();
					if (dialogAppColor.isShowing()) {
						dialogAppColor.dismiss();
					}
					finish();
					startActivity(getIntent());

				}
			});
			return v;
		}

		@Override
		public int getCount() {
			return _appColors.size();

		}

		// Cells are identified by their view tag, not by item or id, so these two methods return
		// fixed values.
		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	};

	/**
	 * Sends plain text holding the app name and a store link built from this package name through
	 * the system share chooser.
	 */
	private void ShareApp() {
		String app_name = getResources().getString(R.string.app_name);
		String app_link = getPackageName();
		String shareBody = "Downlaod " + app_name + " - It is useful to remember your daily tasks. download link: https://play.google.com/store/apps/details?id=" + app_link + "";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share Via"));
	}

}
