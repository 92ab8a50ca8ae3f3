package com.synedex.csp.http;

import android.util.Log;

import com.synedex.regulation.queryinfo.ListInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * @功能：http请求工具
 * */
public class HttpTool {

	/**
	 * @功能：POST请求url，返回以encode解码的应答；无应答时返回null
	 * */
	public String sendPostMessage(String url, String encode) {
		try {
			// toASCIIString percent-encodes non-ASCII characters such as Chinese text. A malformed
			// URL throws here and ends up as null below.
			return post(new URI(url).toASCIIString(), null, encode);
		} catch (Exception e) {
			// Only the part before '?' and the exception class are logged, so query values such as
			// the mobile number never reach the log.
			Log.e("HttpTool", "sendPostMessage " + url.split("\\?")[0] + ": " + e.getClass().getName());
			return null;
		}
	}

	/**
	 * @功能：以表单POST车辆信息到违章列表地址，返回应答
	 * */
	public String readContentFromPost(String carCode, String carType, String vin, String engineNum) throws IOException {
		String encode = com.synedex.regulation.http.HttpConfig.HTTPENCODE;
		String path = new ListInfo(URLEncoder.encode(carCode, encode), URLEncoder.encode(carType, encode),
				URLEncoder.encode(vin, encode), URLEncoder.encode(engineNum, encode)).pathToUrl();
		// pathToUrl must contain '?'. Without it indexOf gives -1 and substring(0, -1) throws. The
		// fields are encoded before joining, so an '&' or '=' inside a value cannot split the
		// form.
		int query = path.indexOf('?');
		return post(path.substring(0, query), path.substring(query + 1), encode);
	}

	private String post(String url, String form, String encode) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// HttpURLConnection waits forever by default. These cap the connect and the read at 10
			// s each.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			// The output stream is opened even with no form, so the POST goes out with an empty
			// body.
			OutputStream out = conn.getOutputStream();
			if (form != null) {
				out.write(form.getBytes(encode));
			}
			out.close();
			// An error status makes getInputStream throw, so callers get an IOException, not the
			// error body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is decoded at once, so a multi-byte character split across two
			// 1024-byte reads stays intact.
			return new String(body.toByteArray(), encode);
		} finally {
			conn.disconnect();
		}
	}
}
