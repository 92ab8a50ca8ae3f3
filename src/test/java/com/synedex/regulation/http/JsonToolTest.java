package com.synedex.regulation.http;

import static com.synedex.csp.http.JsonToolTest.j;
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

	@Test
	public void registeReadsTheUserOrTheError() {
		Map<String, Object> user = JsonTool.registeJson(j("{'success':true,'data':{'mobile':'13000000000','userName':'王'}}"));
		// This version keeps the flag under "success" as a boolean.
		assertEquals(true, user.get("success"));
		assertEquals("13000000000", user.get("mobile"));
		assertEquals("手机已注册", JsonTool.registeJson(j("{'success':false,'data':{'errorCode':'1','error':'手机已注册'}}")).get("error"));
		// success with no data yields only the flag.
		assertEquals(1, JsonTool.registeJson(j("{'success':true}")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bindUploadAndFetchDestReadTheRefusalOrTheService() {
		assertEquals("未授权", JsonTool.moblieBindJson(j("{'success':0,'data':{'msg':'未授权'}}")).get("msg"));
		Map<String, Object> bound = JsonTool.moblieBindJson(j("{'success':1,'restNum':'3','data':{'requestId':'r1'}}"));
		assertEquals("3", bound.get("restNum"));
		assertEquals("r1", bound.get("requestId"));
		assertFalse(JsonTool.moblieBindJson(j("{'success':1}")).containsKey("requestId"));

		assertEquals("E2", JsonTool.uploadLocationJson(j("{'success':0,'data':{'msgCode':'E2'}}")).get("msgCode"));
		Map<String, Object> uploaded = JsonTool.uploadLocationJson(j("{'success':1,'data':{'restNum':5,'products':[{'productId':'p1'}]}}"));
		assertEquals(5, uploaded.get("restNum"));
		assertEquals("p1", ((List<Map<String, Object>>) uploaded.get("products")).get(0).get("productId"));
		assertEquals(1, JsonTool.uploadLocationJson(j("{'success':1}")).size());

		Map<String, Object> dest = JsonTool.fetchDestJson(j("{'success':1,'data':{'poiName':'武汉站','longitude':'114.42'}}"));
		assertEquals("武汉站", dest.get("poiName"));
		assertEquals("114.42", dest.get("longitude"));
		assertEquals("未注册", JsonTool.fetchDestJson(j("{'success':0,'data':{'msg':'未注册'}}")).get("msg"));
		assertEquals(1, JsonTool.fetchDestJson(j("{'success':1}")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void productsAndOrdersReadTheirProductsOrTheRefusal() {
		// This version reads data.products, plural.
		Map<String, Object> query = JsonTool.queryProductJson(j("{'success':true,'data':{'products':[{'productId':'p1','price':'10'}]}}"));
		assertEquals("10", ((List<Map<String, Object>>) query.get("products")).get(0).get("price"));
		assertEquals("无产品", JsonTool.queryProductJson(j("{'success':false,'data':{'msg':'无产品'}}")).get("msg"));
		assertEquals(1, JsonTool.queryProductJson(j("{'success':true}")).size());
		// Here createOrderJson accepts success as 1.
		Map<String, Object> created = JsonTool.createOrderJson(j("{'success':1,'data':{'products':[{'productId':'p2','timeLimit':'30'}]}}"));
		assertEquals("p2", ((List<Map<String, Object>>) created.get("products")).get(0).get("productId"));
		assertEquals("30", ((List<Map<String, Object>>) created.get("products")).get(0).get("timeLimit"));
		assertEquals("E3", JsonTool.createOrderJson(j("{'success':0,'data':{'msgCode':'E3'}}")).get("msgCode"));
		assertEquals(1, JsonTool.createOrderJson(j("{'success':1}")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void payFreeProductAndQueryOrderReadTheProductsOrTheRefusal() {
		Map<String, Object> paid = JsonTool.payMoneyJson(j("{'success':1,'orderNo':7,'totalMoney':9.5,'data':{'productName':'导航'}}"));
		assertEquals(9.5, paid.get("totalMoney"));
		assertEquals("导航", paid.get("productName"));
		assertEquals("余额不足", JsonTool.payMoneyJson(j("{'success':0,'totalMoney':0,'data':{'msg':'余额不足'}}")).get("msg"));
		assertFalse(JsonTool.payMoneyJson(j("{'success':1}")).containsKey("totalMoney"));
		// A reply with data but without the top-level fields gives -1 as the flag.
		assertEquals(-1, JsonTool.payMoneyJson(j("{'success':1,'data':{'productName':'导航'}}")).get("sucess"));
		assertEquals("p1", JsonTool.freeProductJson(j("{'success':1,'data':{'productId':'p1'}}")).get("productId"));
		assertEquals("E4", JsonTool.freeProductJson(j("{'success':0,'data':{'msgCode':'E4'}}")).get("msgCode"));
		assertEquals(1, JsonTool.freeProductJson(j("{'success':1}")).size());

		Map<String, Object> orders = JsonTool.queryOrderJson(j("{'success':1,'data':{'order':["
				+ "{'orderNo':'A1','productId':[{'productId':'p1'},{'productId':'p2'}]},{'orderNo':'A2'},"
				+ "{'orderNo':'A3','productId':[{'productId':'p3'}]}]}}"));
		List<List<Map<String, Object>>> products = (List<List<Map<String, Object>>>) orders.get("productId");
		assertEquals("p2", products.get(0).get(1).get("productId"));
		// An order with no products leaves null at its index, keeping the list aligned with
		// orderNo.
		assertNull(products.get(1));
		assertEquals("p3", products.get(2).get(0).get("productId"));
		assertEquals("A2", ((List<Map<String, Object>>) orders.get("orderNo")).get(1).get("orderNo"));
		assertEquals("无订单", JsonTool.queryOrderJson(j("{'success':0,'data':{'msg':'无订单'}}")).get("msg"));
		assertEquals(1, JsonTool.queryOrderJson(j("{'success':1}")).size());
		assertEquals(-1, JsonTool.queryOrderJson(j("{'success':1,'data':{'requestId':'r1'}}")).get("sucess"));
	}
}
