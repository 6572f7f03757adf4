/*
 * Vendor login screen. If a user id is already saved, onCreate goes straight to OrdersListScreen.
 * Otherwise the login button checks for a network and non-empty fields, then login() shows a
 * spinner and hands Heycaregateway.login and a result handler to MtThread. A "404" response means
 * bad credentials; any other response is parsed as JSON, and its "id" is saved in shared
 * preferences and the static userId before the orders list opens.
 */
package com.zalretia.heyvendor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoto.delivery.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.VoidFunction;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity {

	RelativeLayout login, register;
	/**
	 * Static, so other screens can read the logged-in id without a reference to this activity;
	 * both the saved-login path and a fresh login set it.
	 */
	public static String userId;
	SharedPreferences prefs;
	EditText textfield_et_email;
	EditText textfield_et_password;
	EditText editText, editText2;
	Heycaregateway gateway;
	String fbfname, fblname, fbemail, fbid, fbname, fbImage, fbgender;
	private String httpResponse;
	JSONObject js;
	TextInputLayout usernameWrapper;
	TextInputLayout passwordWrapper;
	TextView textView;
	private ProgressDialog progressDialog;
	String emailPattern;

	RelativeLayout fblogin;
	ArrayList<String> prescriptionList = new ArrayList<String>();
	Date a1, a2;
	Date m1, m2;
	Date e1, e2;
	Date n1, n2, n3, n4;
	String[] sections = { "0", "0", "0", "0", "1", "1", "1", "1", "1", "1",
			"2", "2", "2", "2", "2", "3", "3", "3", "3", "3", "4", "4", "4",
			"5", "6", "7", "7", "8", "9", "9", "9", "10", "10", "11", "11",
			"12", "12", "12", "13", "13", "13", "13", "14" };
	Date date1, date2, date3;

	String morningstarttime, morningendtime, afternoonstarttime,
			afternoonendtime, eveningstarttime, eveningendtime,
			nightstarttime, nightendtime, nightendtime1, nightendtime2;
	public static final String[] Fb_Permissions = { "email", "user_location",
			"user_birthday", "user_likes", "publish_actions" };
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		login = (RelativeLayout) findViewById(R.id.login);
		textfield_et_email = (EditText) findViewById(R.id.textfield_et_email);
		textfield_et_password = (EditText) findViewById(R.id.textfield_et_password);

		usernameWrapper = (TextInputLayout) findViewById(R.id.usernameWrapper);
		passwordWrapper = (TextInputLayout) findViewById(R.id.passwordWrapper);
		emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

		prefs = getSharedPreferences("ZalvoTo", Context.MODE_PRIVATE);
		// Defaults to "" when nothing is saved, so the first launch falls through to the login
		// form.
		String user = prefs.getString("user_id", "");

		// already logged in: go straight to the orders list
		if (!user.equals(null) && !user.equalsIgnoreCase("")) {
			Intent intent = new Intent(HomeScreen.this, OrdersListScreen.class);
			userId = user;
			// finish() drops this screen from the back stack, so Back from the orders list does
			// not return to the login form.
			finish();
			startActivity(intent);

		}

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This checks only that some network is active, not that the server can be
				// reached.
				if (isNetworkConnected() == true) {
					// The fields only need to be non-empty, and whitespace-only text passes this
					// check.
					if (!textfield_et_email.getText().toString().equals(null)
							&& !textfield_et_email.getText().toString()
									.equalsIgnoreCase("")
							&& !textfield_et_password.getText().toString()
									.equalsIgnoreCase("")
							&& !textfield_et_password.getText().toString()
									.equals(null)) {
						login();
					} else {
						Toast.makeText(getApplicationContext(),
								"Please enter username and password", 2000).show();
					}

				} else {
					Toast.makeText(HomeScreen.this,
							"Internet connection not available", 2000).show();
				}
			}
		});
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection is up.
		return cm.getActiveNetworkInfo() != null;
	}

	public void login() {
		// The spinner cannot be cancelled, so it blocks input until the UI function cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait!!");
		progressDialog.setIndeterminate(true);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();

		VoidFunction threadFunction = new VoidFunction() {
			@Override
			public void Function() {
				Heycaregateway kabiftGateway = new Heycaregateway(HomeScreen.this);
				httpResponse = kabiftGateway.login(textfield_et_email
						.getText().toString(), textfield_et_password.getText()
						.toString());

			}
		};

		// Reads httpResponse, which threadFunction wrote, so it must run only after that function
		// has finished.
		VoidFunction uiFunction = new VoidFunction() {
			@Override
			public void Function() {
				System.out.println(httpResponse);
				progressDialog.cancel();
				progressDialog = null;

				// Only the exact text "404" gives the credentials message. Other status codes,
				// marker words such as "IOException", or JSON without "id" all throw JSONException
				// below and show the generic failure toast.
				if (httpResponse.equalsIgnoreCase("404")) {
					Toast.makeText(HomeScreen.this, "Invalid credentials",
							2000).show();
				} else {

					try {
						JSONObject obj = new JSONObject(httpResponse);
						String id = obj.getString("id");
						userId = id;

						SharedPreferences prefs = getSharedPreferences(
								"ZalvoTo", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = prefs.edit();

						edit.putString("user_id", id);
						// commit() writes synchronously, so the id is stored before the next
						// screen starts.
						edit.commit();

						Intent intent = new Intent(HomeScreen.this,
								OrdersListScreen.class);
						finish();
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(HomeScreen.this, "Login failed, please try again",
								2000).show();
					}
				}
			}

		};
		MtThread MtThreadObj = new MtThread();
		MtThreadObj.execute(threadFunction, uiFunction);

	}

	/**
	 * Returns whether the email matches emailPattern and sets the wrapper's error to match:
	 * cleared on a match, "Enter email address" when blank, "Invalid Email" otherwise.
	 */
	public boolean emailvalidate() {
		String email = textfield_et_email.getText().toString();
		if (email.matches(emailPattern)) {
			usernameWrapper.setErrorEnabled(false);
			return true;
		} else if (email.trim().isEmpty()) {
			usernameWrapper.setErrorEnabled(true);
			usernameWrapper.setError("Enter email address");

			return false;
		} else {
			usernameWrapper.setError("Invalid Email");
			usernameWrapper.setErrorEnabled(true);
			return false;
		}
	}

	public boolean passwordvalidate() {
		if (textfield_et_password.getText().toString().trim().isEmpty()) {
			passwordWrapper.setError("Enter Password");
			passwordWrapper.setErrorEnabled(true);
			return false;
		} else {
			passwordWrapper.setErrorEnabled(false);
			return true;
		}
	}

	/**
	 * Both validators always run, without short-circuiting, so each field shows its own error at
	 * the same time.
	 */
	private boolean submitForm() {

		boolean flag = true;
		if (emailvalidate() == false) {
			flag = false;

		}
		if (passwordvalidate() == false) {

			flag = false;
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Downloads and decodes an image in a blocking call, so it must run off the main thread. It
	 * returns null on an I/O failure, and also when BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			Bitmap bitmap = null;
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			// try-with-resources closes the stream before the finally block disconnects.
			try (InputStream input = connection.getInputStream()) {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				connection.disconnect();
			}
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

}
