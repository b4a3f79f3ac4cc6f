/*
 * Shows the school name and icon, registers for GCM push messages and then forwards to a login
 * screen. onCreate fills the header, then proceeds when a Wi-Fi or mobile network is connected or
 * stored credentials exist; otherwise a dialog turns on Wi-Fi or mobile data and proceeds the same
 * way. Proceeding means a 300 ms pause, registerGCM, then getSplashScreenDetails, which routes at
 * once from stored login data or, when the splash flag is not set, fetches the school name in the
 * background and opens the login screen after SPLASH_TIME_OUT. The configBean field is reused as
 * scratch by several methods.
 */
package com.eldator.topschool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.topschool.menu.LogInUsingOTPScreen;
import com.eldator.utility.SharedPrefrence;
import com.eldator.utility.Utility;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds before the post-sync runnable opens the login screen.
	 */
	private static int SPLASH_TIME_OUT = 2000;
	TextView schoolNametextView;
	ImageView schoolIconImageView;
	/**
	 * Assigned only in getSplashScreenDetails and read by the syncSchoolNameFromServer runnable,
	 * so that task must start after the assignment; configHelper is a separate helper used
	 * elsewhere.
	 */
	ConfigHelper confiHelper;
	ConfigBean configBean;
	String gcmId;
	GoogleCloudMessaging gcm;
	ConfigHelper configHelper;
	ArrayList<ConfigBean> userList,usersessionList;

	String strLoginCheck = "",strLoginUserName = "",strLoginOTP = "",strDate="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.splash_screen_layout);
		schoolNametextView = findViewById(R.id.school_nametextView);
		schoolIconImageView = findViewById(R.id.school_icon_image);
		configHelper=new ConfigHelper(getApplicationContext());
		userList=new ArrayList<ConfigBean>();
		usersessionList=new ArrayList<ConfigBean>();

		setSchoolnameAndSchoolIcon();

			if(getInternetStatus()){
				sleepMainThread();
				registerGCM();
				getSplashScreenDetails();

			}else{
				// Offline, the screen still continues when at least one stored credentials record
				// exists; with none, the user must pick a network in the dialog.
				userList=configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
				if(userList != null  && userList.size()!=0){
					sleepMainThread();
					registerGCM();
					getSplashScreenDetails();
				}else{
					// Not cancelable, so one of the two buttons must be chosen; either enables a
					// network and then runs the same three steps as the online path without
					// rechecking connectivity.
					new AlertDialog.Builder(this)
							.setTitle("Internet Settings")
							.setMessage("Please enable internet to proceed...")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setCancelable(false)
							.setPositiveButton("Wi:Fi", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {

									enablewifiForDevice(getApplicationContext(),true);
									sleepMainThread();
									registerGCM();
									getSplashScreenDetails();
								}
							})
							.setNegativeButton("Mobile Data", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									enableMobileDatForDevice(getApplicationContext(),true);
									sleepMainThread();
									registerGCM();
									getSplashScreenDetails();

								}
							})
							.show();
				}
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/*
	 * If the splash screen flag is set, opens the matching login screen
	 * based on the stored OTP date and login check; otherwise syncs the
	 * school name from the server first.
	 */

	public void getSplashScreenDetails() {
		confiHelper = new ConfigHelper(getApplicationContext());
        Integer dayDifference = 0;


		String flag = checkFlagForSplashScreenShow();
		// A flag equal to SPLASH_SCREEN_SHOWN selects immediate routing from stored login data;
		// any other value, including the "0" default, goes through the server sync.
		if (Constants.SPLASH_SCREEN_SHOWN.equals(flag)) {

			// Seeds DISPLAY_OTP_SCREEN with "false" when its value is missing, so later reads find
			// a value.
			if (configHelper.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN).getValue()==null){
				ConfigBean cb=new ConfigBean();
				cb.setProperty(Constants.DISPLAY_OTP_SCREEN);
				cb.setValue("false");
				cb.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
				configHelper.addConfiguration(cb);

			}

			strLoginCheck = SharedPrefrence.MySP.getFromSP(SplashScreen.this, SharedPrefrence.MySP.LOGIN_CHECK, "");
			strLoginUserName = SharedPrefrence.MySP.getFromSP(SplashScreen.this, SharedPrefrence.MySP.LOGIN_USERNAME, "");
			strLoginOTP = SharedPrefrence.MySP.getFromSP(SplashScreen.this, SharedPrefrence.MySP.LOGIN_OTP, "");
			strDate = SharedPrefrence.MySP.getFromSP(SplashScreen.this, SharedPrefrence.MySP.DATE_OTP, "");

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			String sysDate = format.format(calendar.getTime());
			try {
				// daysBetween returns the stored date minus today in whole days, so an OTP date
				// one day before today gives -1. A missing or unparseable stored date throws
				// ParseException, which leaves dayDifference at 0 and falls through to the
				// login-check branch.
				dayDifference = (int) daysBetween(format.parse(strDate), format.parse(sysDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}


			// A stored OTP date one day or more in the past sends the user to the regular login
			// screen.
			if(dayDifference <= -1 ){

				Intent i = new Intent(SplashScreen.this, LogInScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
				finish();

			}else{
				// Only the marker "loginCheckFalse", ignoring case and surrounding spaces, opens
				// the OTP login; any other value opens the regular login.
				if(strLoginCheck.trim().equalsIgnoreCase("loginCheckFalse")){
					Intent i = new Intent(SplashScreen.this, LogInUsingOTPScreen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					finish();
				}else{
					Intent i= new Intent(SplashScreen.this, LogInScreen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					finish();
				}
			}


			finish();

		} else {

				// The activity stays open here; the task's delayed runnable finishes it.
				new syncSchoolNameFromServer(getApplicationContext()).execute();


		}
	}

	/*
	 * Registers with GCM only if the stored id is null or equals
	 * GCM_ERROR_MESSAGE.
	 */
	public void registerGCM() {
		gcm = GoogleCloudMessaging
				.getInstance(SplashScreen.this);
		// getRegistrationId also overwrites the configBean field as a side effect.
		String registrationId = getRegistrationId(getApplicationContext());
		// Registration starts only for a null id or the error marker, and the registration itself
		// completes later on a background thread.
		if (registrationId == null || registrationId.equals(Constants.GCM_ERROR_MESSAGE)) {
			registerInBackground();

			Log.d("RegisterActivity", "registerGCM - successfully registered with GCM server - regId: "
					+ registrationId);
		}
	}

	/*
	 * for getting and setting school name and school icon on splash screen
	 */
	public void setSchoolnameAndSchoolIcon() {
		try {
			configHelper=new ConfigHelper(getApplicationContext());
			// The credentials record's property names the school: it is the key of the school name
			// record, the prefix of the SCHOOL_AND_USERNAME record and part of the icon file name.
			configBean=configHelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
			if(configBean!=null && configBean.getPropertyType()!=null){
				final ConfigBean _schoolNameBean=configHelper.fetchRecordsByProprtyType((configBean.getProperty()));
				final ConfigBean _schoolIdBean=configHelper.fetchRecordsByProprtyType(configBean.getProperty() + "_" + Constants.SCHOOL_AND_USERNAME);
				ArrayList<Bitmap> schoolIconBitmapList=Utility.getFromSdcard(configBean.getProperty() + " School Icon",_schoolNameBean.getProperty());
				if(schoolIconBitmapList!=null && schoolIconBitmapList.size()!=0) {
					// Only the first stored bitmap is shown; with none, the layout's own icon
					// stays.
					schoolIconImageView.setImageBitmap(schoolIconBitmapList.get(0));
				}
				// The header text comes from the SCHOOL_AND_USERNAME record, not from the school
				// name record.
				schoolNametextView.setText(_schoolIdBean.getValue());

			}else{
				schoolNametextView.setText(getResources().getString(R.string.custom_app_name));

				// Without saved credentials, the icon is chosen by comparing the school_name
				// string resource to a fixed name.
				if(getString(R.string.school_name).equals("Sample English Medium School , Example Town")){
					schoolIconImageView.setImageResource(R.drawable.splash_screen_icon);
				}else{
					schoolIconImageView.setImageResource(R.drawable.topschool_app_icon);

				}


			}
		}catch (Exception e){
			// Any failure while reading the records or the icon is printed and leaves the views as
			// set so far.
			e.printStackTrace();
		}




	}

	/*
	 * Registers with GCM on a background thread.
	 */
	public void registerInBackground() {
		new getGCMIdFromServer().execute();
	}

	/*
	 * AsyncTask that fetches the school name from the server, then opens
	 * the login screen after SPLASH_TIME_OUT.
	 */
	public class syncSchoolNameFromServer extends AsyncTask<String, Void, String> {
		Context mContext;
		WebServiceComunicator webservicecomunicator;
		String SchoolId;
		String schoolName;
		String configlist;


		public syncSchoolNameFromServer(Context applicationContext) {
			mContext=applicationContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			webservicecomunicator=new WebServiceComunicator(mContext);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Blocking network call, run off the UI thread; its result is kept in configlist and
			// the task returns null.
			configlist=webservicecomunicator.getSchoolNameForLogin();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The Handler is created in onPostExecute, which runs on the UI thread, so the
			// runnable also runs there once SPLASH_TIME_OUT has passed.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						configBean=confiHelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
						// Both branches open LogInScreen with the same flags; if the lookup or
						// this check throws, the exception is printed and no screen is started.
						if (Constants.USER_CREDINTIALS.equals(configBean.getPropertyType())) {
							Intent i = new Intent(SplashScreen.this, LogInScreen.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(i);

						} else {

							Intent i = new Intent(SplashScreen.this, LogInScreen.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(i);
						}

					}catch (Exception e){
						e.printStackTrace();
					}

					// Runs after the try block whether or not a screen was started, so the splash
					// closes when the delay ends.
					finish();
				}
			}, SPLASH_TIME_OUT);
		}
	}

	/*
	 * AsyncTask that registers with GCM, stores the id in the application
	 * context and, unless it equals GCM_ERROR_MESSAGE in {@link Constants},
	 * saves it in the configuration table.
	 */

	public class getGCMIdFromServer extends AsyncTask<String, Void, String> {
		String msg = "";
		String regId;

		@Override
		protected String doInBackground(String... params) {

			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging
							.getInstance(getApplicationContext());
				}
				// Blocking registration with the project number, allowed here because
				// doInBackground runs on a worker thread.
				regId = gcm.register(Constants.PROJECT_NUMBER);

				Log.d("RegisterActivity",
						"registerInBackground - regId: " + regId);
				msg = regId;
				// The cast requires the application class to be TopSchoolAppContext; only
				// IOException is caught in this block.
				TopSchoolAppContext appContext=(TopSchoolAppContext) getApplicationContext();
				appContext.setGcmId(msg);

			} catch (IOException ex) {
				// On failure msg holds "Error :" followed by the exception message, and no id is
				// set on the application context.
				msg = "Error :" + ex.getMessage();

				Log.d("RegisterActivity", "Error: " + msg);
			}
			Log.d("RegisterActivity", "AsyncTask completed: " + msg);

			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stores msg as the GCM_ID_DETAILS record unless it equals GCM_ERROR_MESSAGE; this
			// runs on the UI thread after doInBackground returns.
			if (msg != null && !msg.equals(Constants.GCM_ERROR_MESSAGE)) {
				configBean=new ConfigBean();
				configBean.setProperty(Constants.GCM_ID_DETAILS);
				configBean.setValue(msg);
				configBean.setPropertyType(Constants.GCM_ID_DETAILS);
				configHelper.addConfiguration(configBean);
			}

		}
	}

	/*
	 * sleep Main thread for 0.3 seconds
	 */
	public void sleepMainThread() {
		try {
			// Blocks the calling thread for 300 ms; every caller here runs it on the UI thread
			// before GCM registration.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Returns the GCM id stored in the configuration table, or an empty
	 * string if there is no record.
	 */
	public String getRegistrationId(Context context) {
		configBean=configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
		// When a record exists its value is returned as is, and that value may itself be null.
		if(configBean!=null){
			return configBean.getValue();
		}
		return "";
	}

	public boolean getInternetStatus() {
		ConnectivityManager _connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo=_connectivityManager.getAllNetworkInfo();
		boolean WIFI = false;
		boolean MOBILE = false;
		// Each network is matched by type name; any connected Wi-Fi or mobile network makes the
		// result true.
		for (NetworkInfo ni : networkInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					WIFI = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					MOBILE = true;
		}
		return WIFI || MOBILE;
	}

	/*
	 * Toggles mobile data through the hidden setMobileDataEnabled method of
	 * the connectivity manager's internal service.
	 */
	public void enableMobileDatForDevice(Context context,boolean enabled){
		try {
			ConnectivityManager dataManager;
			dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reads the private mService field of the ConnectivityManager by reflection and calls
			// its setMobileDataEnabled method with the requested state; any reflective failure is
			// caught and printed.
			Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
			serviceField.setAccessible(true);
			Object service = serviceField.get(dataManager);
			Method dataMtd = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
			dataMtd.setAccessible(true);
			dataMtd.invoke(service, enabled);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	public void enablewifiForDevice(Context context, boolean wifiEnabled){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Asks WifiManager to switch Wi-Fi to the requested state.
		wifiManager.setWifiEnabled(wifiEnabled);
	}
	/*
	 * getting the splash screen flag from the configuration table, "0" if
	 * it is not set.
	 */
	public String checkFlagForSplashScreenShow() {
		// Uses its own local ConfigHelper rather than either field.
		ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
		ConfigBean configBean = configHelper
				.fetchRecordsByProprtyType(Constants.SPLASH_SCREEN_FLAG);
		if (configBean != null && configBean.getValue() != null) {
			return configBean.getValue();
		}
		return "0";
	}

	public static long daysBetween(Date startDate , Date endDate) {

		// Start minus end, then integer division truncates toward zero: a start 36 hours before
		// the end gives -36 h, which is -1.5 days and becomes -1.
		long difference = startDate.getTime() - endDate.getTime();
		long days = difference / DateUtils.DAY_IN_MILLIS;

		return days;
	}


}
