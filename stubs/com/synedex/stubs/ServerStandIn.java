/*
 * Stand-in for the servers EcarNet names by fixed 203.0.113.x addresses, which cannot be had here:
 * the TSP platform and its call centre (/platforms/...), the centre's phone gateway (getSuccorPhone)
 * and the traffic-regulation server (/ecol/...). One HTTP server on 127.0.0.1, at the port of the
 * http.proxyPort setting: the app's own URLs reach it unchanged as proxy requests, and it answers
 * by path, from what it was told and what it has kept. The agent's choices, the centre's number and
 * the cars are set through its own calls, by the run or a test.
 */
package com.synedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerStandIn {
	private static HttpServer server;
	private static final Map<String, String> cidByMobile = new HashMap<String, String>();
	private static final Map<String, String> mobileByCid = new HashMap<String, String>();
	private static final Map<String, String> positionByCid = new HashMap<String, String>();
	private static final Map<String, JSONObject> choiceByMobile = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> carByCode = new HashMap<String, JSONObject>();
	private static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	private static String centreNumber;

	/** Starts the server once, on the http.proxyPort setting, and forgets all it held. */
	public static synchronized void start() throws IOException {
		cidByMobile.clear();
		mobileByCid.clear();
		positionByCid.clear();
		choiceByMobile.clear();
		carByCode.clear();
		lines.clear();
		centreNumber = null;
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static synchronized void chooseDestination(String mobile, String poiName, String latitude, String longitude) throws JSONException {
		choiceByMobile.put(mobile, new JSONObject().put("poiName", poiName).put("latitude", latitude).put("longitude", longitude));
	}

	/** The platform sends a phone number in "latitude", with no longitude. */
	public static synchronized void choosePhoneNumber(String mobile, String number) throws JSONException {
		choiceByMobile.put(mobile, new JSONObject().put("latitude", number));
	}

	/** A contact's name alone, for the app to look up in the phone book. */
	public static synchronized void chooseContact(String mobile, String name) throws JSONException {
		choiceByMobile.put(mobile, new JSONObject().put("poiName", name));
	}

	public static synchronized void chooseMessage(String mobile, String msg) throws JSONException {
		choiceByMobile.put(mobile, new JSONObject().put("msgCode", "AGENT").put("msg", msg));
	}

	public static synchronized void setCentreNumber(String number) {
		centreNumber = number;
	}

	public static synchronized void addCar(String carCode, String carType, String vin, String engineNum) throws JSONException {
		carByCode.put(carCode, new JSONObject().put("carCode", carCode).put("carType", carType).put("vin", vin)
				.put("engineNum", engineNum).put("peccancies", new JSONArray()));
	}

	public static synchronized void addViolation(String carCode, String violation) throws JSONException {
		carByCode.get(carCode).getJSONArray("peccancies").put(violation);
	}

	/** "longitude,latitude" last uploaded for that CID, or null. */
	public static synchronized String positionOf(String cid) {
		return positionByCid.get(cid);
	}

	/** One line for each request: the path with what came in, and what went out. */
	public static List<String> lines() {
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> in = params(exchange);
		String out;
		int status = 200;
		try {
			synchronized (ServerStandIn.class) {
				out = reply(path, in);
			}
		} catch (JSONException e) {
			out = e.toString();
		}
		if (out == null) {
			status = 404;
			out = "no such path";
		}
		String line = path + " " + in + " -> " + out;
		lines.add(line);
		System.out.println("[stand-in] " + line);
		byte[] body = out.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static String reply(String path, Map<String, String> in) throws JSONException {
		if (path.endsWith("!register.action")) {
			String mobile = in.get("mobile");
			if (mobile == null || !mobile.matches("\\d{11}")) {
				return refusal(0, "E101", "手机号码无效");
			}
			String cid = cidByMobile.get(mobile);
			if (cid == null) {
				cid = String.valueOf(600001 + cidByMobile.size());
				cidByMobile.put(mobile, cid);
				mobileByCid.put(cid, mobile);
			}
			return success(new JSONObject().put("CID", cid));
		}
		if (path.endsWith("!uploadLocation.action")) {
			String cid = in.get("CID");
			if (!mobileByCid.containsKey(cid)) {
				return refusal(0, "E102", "用户未注册");
			}
			positionByCid.put(cid, in.get("longitude") + "," + in.get("latitude"));
			return success(new JSONObject().put("callCenterNum", centreNumber));
		}
		if (path.endsWith("!fetchDest.action")) {
			String mobile = mobileByCid.get(in.get("CID"));
			if (mobile == null) {
				return refusal(0, "E102", "用户未注册");
			}
			JSONObject choice = choiceByMobile.get(mobile);
			JSONObject reply = new JSONObject().put("success", choice != null && choice.has("msg") ? 0 : 1);
			return (choice == null ? reply : reply.put("data", choice)).toString();
		}
		if (path.endsWith("!getSuccorPhone.action")) {
			return new JSONObject().put("data", centreNumber).toString();
		}
		if (path.endsWith("!wPeccancyList")) {
			JSONObject car = carByCode.get(in.get("car.carCode"));
			if (car == null || !car.getString("vin").equals(in.get("car.vin"))
					|| !car.getString("engineNum").equals(in.get("car.engineNum"))) {
				return refusal(false, "E201", "车辆信息不符");
			}
			return new JSONObject().put("success", true).put("data", car.getJSONArray("peccancies")).toString();
		}
		if (path.endsWith("customerTAction!edit")) {
			JSONObject car = carByCode.get(in.get("car.carCode"));
			if (car == null) {
				return refusal(false, "E202", "无此车辆");
			}
			JSONObject data = new JSONObject(car.toString());
			data.remove("peccancies");
			return new JSONObject().put("success", true).put("data", data).toString();
		}
		return null;
	}

	private static String success(JSONObject data) throws JSONException {
		return new JSONObject().put("success", 1).put("data", data).toString();
	}

	private static String refusal(Object success, String code, String msg) throws JSONException {
		return new JSONObject().put("success", success)
				.put("data", new JSONObject().put("msgCode", code).put("msg", msg)).toString();
	}

	/** The query's and a form body's fields, decoded as UTF-8. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		InputStream body = exchange.getRequestBody();
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = body.read(buffer)) != -1;) {
			form.write(buffer, 0, n);
		}
		String all = (query == null ? "" : query) + "&" + form.toString("UTF-8");
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
