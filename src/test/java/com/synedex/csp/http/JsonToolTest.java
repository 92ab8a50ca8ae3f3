package com.synedex.csp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonToolTest {

	@Test
	@SuppressWarnings("unchecked")
	public void queryOrderListsEachOrdersOwnProducts() {
		Map<String, Object> result = JsonTool.queryOrderJson("{\"success\":1,\"data\":{\"order\":["
				+ "{\"orderNo\":\"A1\",\"productId\":[{\"productId\":\"p1\",\"productName\":\"导航\",\"price\":\"10\"},"
				+ "{\"productId\":\"p2\",\"productName\":\"救援\",\"price\":\"20\"}]},"
				+ "{\"orderNo\":\"A2\"}]}}");
		List<Map<String, Object>> products = (List<Map<String, Object>>) result.get("productId");
		assertEquals(3, products.size());
		assertEquals("p1", products.get(0).get("productId"));
		assertEquals("导航", products.get(0).get("productName"));
		assertEquals("20", products.get(1).get("price"));
		assertNull(products.get(2));
		List<Map<String, Object>> orders = (List<Map<String, Object>>) result.get("orderNo");
		assertEquals("A1", orders.get(0).get("orderNo"));
		assertEquals("A2", orders.get(1).get("orderNo"));
	}
}
