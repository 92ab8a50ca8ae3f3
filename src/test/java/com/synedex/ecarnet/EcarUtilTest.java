package com.synedex.ecarnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;
import com.synedex.stubs.ContactsStandIn;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EcarUtilTest {
	private static final String SEND_GPS = "{\"command\":\"SendGps\",\"extData\":{\"lon\":114.3,\"lat\":30.6,\"height\":20,\"speed\":36.8}}";

	@Test
	public void packetHasItsLengthHeadBodyAndXorByte() throws Exception {
		// Layout is a 4-byte big-endian length, the body, then an XOR of every earlier byte. The
		// 47-byte body here gives a length of 48 and a 52-byte packet.
		byte[] packet = EcarUtil.packet_data("6100", "T1", "tok", "1.0", "001", "1", "data", "hello");
		// The body is ASCII only here, so decoding with the default charset is exact.
		String body = new String(packet, 4, packet.length - 5);
		assertEquals("\"header\":\"6100,T1,tok,1.0,001,1\",\"data\":\"hello\"", body);
		assertEquals(packet.length - 4, ByteBuffer.wrap(packet, 0, 4).getInt());
		byte xor = 0;
		for (int i = 0; i < packet.length - 1; i++) {
			xor ^= packet[i];
		}
		assertEquals(xor, packet[packet.length - 1]);
	}

	@Test
	public void parseStringReadsTheHeaderAndTheData() {
		// This is not JSON. Header values are taken by position: cmdId first, deviceId second,
		// serialNo fifth, appType sixth.
		Map<?, ?> map = EcarUtil.parseString("header:6100,T1,tok,1.0,001,1,data:{lon:114.3,lat:30.6}");
		assertEquals("6100", map.get("cmdId"));
		assertEquals("T1", map.get("deviceId"));
		assertEquals("001", map.get("serialNo"));
		assertEquals("1", map.get("appType"));
		assertEquals("30.6", map.get("lat"));
		assertEquals(Arrays.asList("6100", "T1"), EcarUtil.doSplit("6100;T1", ";"));
	}

	@Test
	public void pushMessageKeepsTheColonsOfItsContent() {
		// The push header has one more field: pushType sixth, appType seventh. Only the first
		// colon after content separates the key from the value.
		Map<?, ?> map = EcarUtil.pushMessageParseString("header:601,T1,tok,1.0,002,3,1,data:title:通知,content:会议:10:30开始");
		assertEquals("601", map.get("cmdId"));
		assertEquals("T1", map.get("termnalId"));
		assertEquals("3", map.get("pushType"));
		assertEquals("1", map.get("appType"));
		assertEquals("通知", map.get("title"));
		assertEquals("会议:10:30开始", map.get("content"));
		assertEquals(Arrays.asList("601", "T1"), EcarUtil.pushMessageDoSplit("601,T1", ","));
	}

	@Test
	public void headUnitMessagesGiveTheirFieldsAndSendGpsSetsThePosition() {
		Map<?, ?> gps = EcarUtil.parseEcarString(SEND_GPS);
		assertEquals("SendGps", gps.get("command"));
		assertEquals("114.3", gps.get("lon"));
		// Values come back as strings of doubles, so height 20 reads "20.0".
		assertEquals("20.0", gps.get("height"));
		Map<?, ?> vt = EcarUtil.parseEcarString("{\"command\":\"SendVtData\",\"extData\":{\"macid\":\"m1\",\"venid\":\"12\"}}");
		assertEquals("m1", vt.get("macid"));
		assertEquals("12", vt.get("venid"));
		// A message without a command gives null.
		assertNull(EcarUtil.parseEcarString("{\"extData\":{\"lon\":114.3}}"));
		EcarUtil.getDataFromTima(RuntimeEnvironment.getApplication(), 0, SEND_GPS);
		assertEquals(114.3, EcarHttpTSPParamsConfig.longitude, 0);
		assertEquals(30.6, EcarHttpTSPParamsConfig.latitude, 0);
		// A speed of 36.8 is kept as 36, dropping the fraction.
		assertEquals(36, EcarHttpTSPParamsConfig.speeding, 0);
	}

	@Test
	public void searchUsrGivesEachNumberOfTheContactsWhoseNameHoldsThePart() {
		ContactsStandIn phoneBook = ContactsStandIn.install();
		phoneBook.add("张三", "13911112222");
		phoneBook.add("李四", "13955556666");
		// A contact with two numbers gives one entry per number, and a contact with none gives no
		// entry. That makes 3 results, with the second number of the third contact last.
		phoneBook.add("小张", "13933334444", "02788889999");
		phoneBook.add("张无号");
		List<Bundle> found = EcarUtil.SearchUsr("张", RuntimeEnvironment.getApplication());
		assertEquals(3, found.size());
		assertEquals("张三", found.get(0).getString("name"));
		assertEquals("小张", found.get(2).getString("name"));
		assertEquals("02788889999", found.get(2).getString("phoneNumber"));
		assertTrue(EcarUtil.SearchUsr(null, RuntimeEnvironment.getApplication()).isEmpty());
	}

	@Test
	public void gpsFixIsKeptRoundedWithItsAltitudeAndSpeed() {
		Application app = RuntimeEnvironment.getApplication();
		GPSInfoProvider gps = GPSInfoProvider.getInstance(app);
		// getLocation registers the listener, so it must run before a fix is simulated.
		gps.getLocation();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5963);
		fix.setLongitude(114.3049);
		fix.setAltitude(23.6);
		fix.setSpeed(10f);
		Shadows.shadowOf(gps.manager).simulateLocation(fix);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Coordinates are kept to two decimals (30.5963 becomes 30.6, 30.61 stays). Altitude 23.6
		// becomes 24, and 10 m/s is stored as 36 km/h.
		assertEquals(30.6, EcarHttpTSPParamsConfig.latitude, 0);
		assertEquals(114.3, EcarHttpTSPParamsConfig.longitude, 0);
		assertEquals(24, EcarHttpTSPParamsConfig.altitude, 0);
		assertEquals(36, EcarHttpTSPParamsConfig.speeding, 0);
		fix.setLatitude(30.61);
		fix.setSpeed(1f);
		// The second fix is dated 61 s after the first.
		fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 61000000000L);
		Shadows.shadowOf(gps.manager).simulateLocation(fix);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.61, EcarHttpTSPParamsConfig.latitude, 0);
		// A speed of 1 m/s is kept as 0.
		assertEquals(0, EcarHttpTSPParamsConfig.speeding, 0);
		gps.stopGPSListener();
	}
}
