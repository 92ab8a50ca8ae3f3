package com.synedex.csp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonToolTest {
	/** The platform's replies, written with ' for ". */
	public static String j(String json) {
		// Every ' becomes ", so no value written this way can hold an apostrophe.
		return json.replace('\'', '"');
	}

	@Test
	public void registeAndFetchPhoneReadTheirValueOrNothing() {
		// registeJson returns the CID on success, "" when refused, and null when data is absent.
		assertEquals("600001", JsonTool.registeJson(j("{'success':1,'data':{'CID':'600001'}}")));
		assertEquals("", JsonTool.registeJson(j("{'success':0,'data':{'msgCode':'E101','msg':'无效'}}")));
		assertNull(JsonTool.registeJson(j("{'success':1}")));
		assertEquals("4000000000", JsonTool.fetchPhoneJson(j("{'data':'4000000000'}")));
		assertEquals("", JsonTool.fetchPhoneJson("{}"));
		// A reply that is not JSON gives null, while an empty object gives "".
		assertNull(JsonTool.fetchPhoneJson("no reply"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bindAndUploadReadTheRefusalOrTheService() {
		Map<String, Object> refused = JsonTool.moblieBindJson(j("{'success':0,'data':{'msgCode':'E1','msg':'未授权'}}"));
		// The result keeps the flag under the key spelled "sucess", not under "success".
		assertEquals(0, refused.get("sucess"));
		assertEquals("未授权", refused.get("msg"));
		Map<String, Object> bound = JsonTool.moblieBindJson(j("{'success':1,'restNum':'3','data':{'requestId':'r1'}}"));
		assertEquals("3", bound.get("restNum"));
		assertEquals("r1", bound.get("requestId"));
		// With no data the map has no requestId key at all, rather than a null value.
		assertFalse(JsonTool.moblieBindJson(j("{'success':1,'restNum':'3'}")).containsKey("requestId"));

		assertEquals("E2", JsonTool.uploadLocationJson(j("{'success':0,'data':{'msgCode':'E2'}}")).get("msgCode"));
		Map<String, Object> uploaded = JsonTool.uploadLocationJson(j("{'success':1,'data':{'callCenterNum':'400','restNum':5,"
				+ "'products':[{'productId':'p1','productName':'导航'}]}}"));
		assertEquals("400", uploaded.get("callCenterNum"));
		assertEquals(5, uploaded.get("restNum"));
		assertEquals("导航", ((List<Map<String, Object>>) uploaded.get("products")).get(0).get("productName"));
		// success with no data yields only the flag, so the size is 1.
		assertEquals(1, JsonTool.uploadLocationJson(j("{'success':1}")).size());
	}

	@Test
	public void fetchDestReadsTheDestinationOrNothing() {
		String reply = j("{'success':1,'data':{'poiName':'武汉站','latitude':'30.61','longitude':'114.42'}}");
		assertEquals("114.42", JsonTool.fetchDestJson(reply).get("longitude"));
		assertEquals("武汉站", JsonTool.fetchDestTelPhoneJson(reply).get("poiName"));
		Map<String, Object> refused = JsonTool.fetchDestJson(j("{'success':0,'data':{'msg':'未注册'}}"));
		assertEquals("未注册", refused.get("msg"));
		assertNull(refused.get("poiName"));
		assertEquals(1, JsonTool.fetchDestJson(j("{'success':1}")).size());
		// fetchDestTelPhoneJson gives null where fetchDestJson gives a one-entry map.
		assertNull(JsonTool.fetchDestTelPhoneJson(j("{'success':1}")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void productsAndOrdersReadTheirProductsOrTheRefusal() {
		// This version reads the list from data.product (singular) but returns it as "products".
		Map<String, Object> query = JsonTool.queryProductJson(j("{'success':true,'data':{'product':[{'productId':'p1','price':'10'}]}}"));
		assertEquals("10", ((List<Map<String, Object>>) query.get("products")).get(0).get("price"));
		assertEquals("无产品", JsonTool.queryProductJson(j("{'success':false,'data':{'msg':'无产品'}}")).get("msg"));
		assertEquals(1, JsonTool.queryProductJson(j("{'success':true}")).size());
		// The flag reads false when data is missing, even though the reply says success.
		assertEquals(false, JsonTool.queryProductJson(j("{'success':true}")).get("sucess"));
		Map<String, Object> created = JsonTool.createOrderJson(j("{'success':true,'data':{'products':[{'productId':'p2','timeLimit':'30'}]}}"));
		assertEquals("p2", ((List<Map<String, Object>>) created.get("products")).get(0).get("productId"));
		assertEquals("30", ((List<Map<String, Object>>) created.get("products")).get(0).get("timeLimit"));
		assertEquals("E3", JsonTool.createOrderJson(j("{'success':false,'data':{'msgCode':'E3'}}")).get("msgCode"));
		assertEquals(1, JsonTool.createOrderJson(j("{'success':true}")).size());
	}

	@Test
	public void payAndFreeProductReadTheProductOrTheRefusal() {
		Map<String, Object> paid = JsonTool.payMoneyJson(j("{'success':1,'orderNo':7,'status':2,'totalMoney':9.5,'data':{'productName':'导航'}}"));
		assertEquals(7, paid.get("orderNo"));
		assertEquals(9.5, paid.get("totalMoney"));
		assertEquals("导航", paid.get("productName"));
		assertEquals("余额不足", JsonTool.payMoneyJson(j("{'success':0,'totalMoney':0,'data':{'msg':'余额不足'}}")).get("msg"));
		assertFalse(JsonTool.payMoneyJson(j("{'success':1}")).containsKey("totalMoney"));
		// A reply with data but without the top-level fields gives -1 as the flag.
		assertEquals(-1, JsonTool.payMoneyJson(j("{'success':1,'data':{'productName':'导航'}}")).get("sucess"));
		assertEquals("p1", JsonTool.freeProductJson(j("{'success':1,'data':{'productId':'p1'}}")).get("productId"));
		assertEquals("E4", JsonTool.freeProductJson(j("{'success':0,'data':{'msgCode':'E4'}}")).get("msgCode"));
		assertEquals(1, JsonTool.freeProductJson(j("{'success':1}")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void queryOrderListsEachOrdersOwnProducts() {
		// Products come back as one list per order, by index. An order with no productId gets
		// null, not an empty list.
		Map<String, Object> result = JsonTool.queryOrderJson(j("{'success':1,'data':{'order':["
				+ "{'orderNo':'A1','productId':[{'productId':'p1','productName':'导航','price':'10'},"
				+ "{'productId':'p2','productName':'救援','price':'20','timeLimit':'30'}]},"
				+ "{'orderNo':'A2'},{'orderNo':'A3','productId':[{'productId':'p3'}]}]}}"));
		List<List<Map<String, Object>>> products = (List<List<Map<String, Object>>>) result.get("productId");
		assertEquals(3, products.size());
		assertEquals(2, products.get(0).size());
		assertEquals("p1", products.get(0).get(0).get("productId"));
		assertEquals("导航", products.get(0).get(0).get("productName"));
		assertEquals("20", products.get(0).get(1).get("price"));
		assertEquals("30", products.get(0).get(1).get("timeLimit"));
		assertNull(products.get(1));
		assertEquals("p3", products.get(2).get(0).get("productId"));
		List<Map<String, Object>> orders = (List<Map<String, Object>>) result.get("orderNo");
		assertEquals("A1", orders.get(0).get("orderNo"));
		assertEquals("A2", orders.get(1).get("orderNo"));
		assertEquals("无订单", JsonTool.queryOrderJson(j("{'success':0,'data':{'msg':'无订单'}}")).get("msg"));
		assertEquals(1, JsonTool.queryOrderJson(j("{'success':1}")).size());
		// data without an order list gives -1 as the flag.
		assertEquals(-1, JsonTool.queryOrderJson(j("{'success':1,'data':{'requestId':'r1'}}")).get("sucess"));
	}
}
