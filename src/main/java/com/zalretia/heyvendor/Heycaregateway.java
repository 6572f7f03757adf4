/*
 * Makes three blocking HTTP calls to the backend with Apache HttpClient: vendor login, fetching
 * orders for a delivery id with a filter, and user PIN verification. Each call builds a fresh
 * client with 15-second connect and read timeouts, sends the request and returns one String. On
 * status 200 that String is the body, on any other status it is the code as text, and on an
 * exception it is a marker word. Callers tell these outcomes apart by comparing strings. The two
 * constructors set either the activity or the context, and pin_verification reads the activity.
 */
package com.zalretia.heyvendor;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Heycaregateway {

	/**
	 * pin_verification reads activity, so an instance used for it must be built with this
	 * constructor; the Context constructor leaves activity unset.
	 */
	public Heycaregateway(Activity activity) {
		this.activity = activity;
	}

	Activity activity;

	public Heycaregateway(Context context) {
		this.context = context;
	}

	Context context;

	public String login(String name, String password) {
		String responseString = "";
		// 9 is only the initial capacity; two pairs are sent.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
		nameValuePairs.add(new BasicNameValuePair("user_name", name));
		nameValuePairs.add(new BasicNameValuePair("Pass", password));

		try {
			// Timeouts are in milliseconds, so 15000 means 15 seconds to connect and 15 seconds of
			// silence allowed while reading.
			int hct = 15000;
			int hst = 15000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, hct);
			HttpConnectionParams.setSoTimeout(httpParameters, hst);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(
					"https://api.delivery-backend.example:81/api/vendor/login/");

			// The pairs go out form-encoded, for example user_name=a&Pass=b.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httpPost);
			// The body is read only on 200. Any other status is returned as its number, for
			// example "404", which HomeScreen reads as invalid credentials.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				responseString = EntityUtils.toString(entity);

			} else {
				responseString = String.valueOf(response.getStatusLine()
						.getStatusCode());

			}
			// Releases the connections this per-call client opened.
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it must be caught first to
			// get its own marker.
			responseString = "ClientProtocolException";
			e.printStackTrace();

		} catch (IOException e) {
			// A failed host lookup is recognised by its message text and reported as
			// "java.net.UnknownHostException"; any other I/O failure becomes "IOException".
			if (e.toString().contains("Unable to resolve host"))
				responseString = "java.net.UnknownHostException";
			else
				responseString = "IOException";
		}
		return responseString;
	}

	public String delivery(String delivery_id, String filter) {
		String responseString = "";

		try {
			int hct = 15000;
			int hst = 15000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, hct);
			HttpConnectionParams.setSoTimeout(httpParameters, hst);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			// delivery_id and filter are appended to the query as given, so they must already be
			// URL-safe.
			HttpGet httpGet = new HttpGet("https://api.delivery-backend.example:81"
					+ "/api/vendor/orders/?delivery_boy_id=" + delivery_id
					+ "&filter=" + filter);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				responseString = EntityUtils.toString(entity);

			} else {
				responseString = String.valueOf(response.getStatusLine()
						.getStatusCode());

			}
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			responseString = "ClientProtocolException";
			e.printStackTrace();

		} catch (IOException e) {
			if (e.toString().contains("Unable to resolve host"))
				responseString = "java.net.UnknownHostException";
			else
				responseString = "IOException";
		}
		return responseString;
	}

	public String pin_verification(String order_id, String user_pin, String flag) {
		String responseString = "";
		activity.getSharedPreferences("ZalvoTo", Context.MODE_PRIVATE);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);

		nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
		nameValuePairs.add(new BasicNameValuePair("user_pin", user_pin));
		// The caller's flag is sent as the prescription_verified field.
		nameValuePairs.add(new BasicNameValuePair("prescription_verified", flag));
		try {
			int hct = 15000;
			int hst = 15000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, hct);
			HttpConnectionParams.setSoTimeout(httpParameters, hst);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(
					"https://api.delivery-backend.example:81/api/user_pin_verification/");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				responseString = EntityUtils.toString(entity);

			} else {
				responseString = String.valueOf(response.getStatusLine()
						.getStatusCode());

			}
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			responseString = "ClientProtocolException";
			e.printStackTrace();

		} catch (IOException e) {
			if (e.toString().contains("Unable to resolve host"))
				responseString = "java.net.UnknownHostException";
			else
				responseString = "IOException";
		}
		return responseString;
	}

}
