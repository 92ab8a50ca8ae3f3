package com.synedex.csp.http.queryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synedex.regulation.http.HttpConfig;
import com.synedex.regulation.queryinfo.ListInfo;
import com.synedex.regulation.queryinfo.QueryInfo;

import org.junit.Test;

public class RequestAddressTest {

	@Test
	public void registerAddressHoldsTheQueryAndTheCommonParameters() {
		RegisteInfo info = new RegisteInfo("13000000000", "D1", "460001234567890");
		info.setFrontUrlInfo(new FrontUrlInfo("1.0.0", "r1", "50-1", "android4.2.2", "zh_CN", 0, 30.59, 114.31, 1));
		// The parameters keep this fixed order, which is not the order of the constructor
		// arguments.
		assertEquals("http://203.0.113.10:9090/platforms/caller_seropenExter!register.action?mobile=13000000000&deviceId=D1"
				+ "&imsi=460001234567890&protocolVersion=1.0.0&requestId=r1&manuId=50-1&OS=android4.2.2&testFlag=1"
				+ "&language=zh_CN&latitude=30.59&longitude=114.31&triggerType=0", info.pathToUrl());
		// Repeated calls give the same string, so a second call does not append the parameters
		// again.
		assertEquals(info.pathToUrl(), info.pathToUrl());
		// deviceId "D1" fails validation while "D1234567890" passes.
		assertFalse(info.isValidUrl());
		assertTrue(new RegisteInfo("13000000000", "D1234567890", "460001234567890").isValidUrl());
	}

	@Test
	public void regulationAddressesHoldTheCarsFields() {
		ListInfo list = new ListInfo("鄂H2V373", "02", "05095", "2653415");
		// Called once beforehand so the assertion checks the second call's result.
		list.pathToUrl();
		assertEquals("http://203.0.113.10:8282/ecol/peccdelegate/peccancyAction!wPeccancyList"
				+ "?car.carCode=鄂H2V373&car.engineNum=2653415&car.carType=02&car.vin=05095", list.pathToUrl());
		QueryInfo query = new QueryInfo("鄂H");
		query.pathToUrl();
		assertEquals("http://203.0.113.10:8282/ecol/thirdservice/customerTAction!edit?car.carCode=鄂H", query.pathToUrl());
		assertTrue(query.isValidUrl());
		// A plate prefix passes validation while a full plate does not.
		assertFalse(new QueryInfo("鄂H2V373").isValidUrl());
		// A code with no matching car type maps to OTHER.
		assertEquals(HttpConfig.carType.OTHER, HttpConfig.carType.valueOf(99));
	}
}
