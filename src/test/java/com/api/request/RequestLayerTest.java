/*
 * Sends each request class the way the screens do, through BaseRequest.send, against a
 * PlatformServer started for each test whose URL is published as the server.url property. call
 * blocks by idling the main looper until a callback fires, then rethrows any failure, so tests
 * read parsed results straight from the returned request. Most tests log in first, because the
 * server refuses session-bound calls before a login. The tests cover login and session, goods
 * listing with filters, paging and sorting, moving goods between shelves, detail edits, the
 * city-list cache, image upload, order state changes with their counts, and decrypting replies.
 */
package com.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.AppConfig;
import com.bean.Goods;
import com.bean.GoodsItem;
import com.bean.Order;
import com.bean.OrderQuery;

import core.net.base.ApiResponse;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lib.net.request.BaseRequest;

import org.cj.exception.ApiException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PlatformServer;
import util.Base64Util;
import util.CipherUtil;
import util.Encryptor;
import util.FileHelper;

/**
 * The request classes as the app sends them, against the platform's stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	static final String TEL = "13800000000";

	PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = PlatformServer.start(0);
		// The property is set before any request is built, and stopServer clears it so later test
		// classes don't inherit a dead URL.
		System.setProperty("server.url", server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("server.url");
	}

	/** Sends the request as the screens do and idles the main looper until its callback ran. */
	static <T extends BaseRequest> T call(T request) throws Exception {
		// A one-slot array lets the anonymous callback hand back its result: null means no
		// callback has run yet, success stores the response, and failure stores the Throwable.
		final Object[] outcome = new Object[1];
		request.send(new BaseRequest.Callback() {
			@Override
			public void onRequestSuccess(ApiResponse response) {
				outcome[0] = response;
			}

			@Override
			public void onRequestFailed(ApiResponse response, Throwable error) {
				outcome[0] = error;
			}
		});
		// Callbacks queued on the main looper run only when Robolectric idles it. The loop idles
		// every 10 ms and stops once either callback stored something or 10 seconds have passed.
		// On a timeout the slot stays null and the assertEquals below fails.
		for (long end = System.currentTimeMillis() + 10000; outcome[0] == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Failures that are Exceptions are rethrown as they are, so tests can catch ApiException
		// or IllegalStateException. Any other Throwable falls through to the assertEquals and
		// fails it.
		if (outcome[0] instanceof Exception) {
			throw (Exception) outcome[0];
		}
		// The success callback must pass back the request object itself as the ApiResponse; the
		// tests then read getters on that same object.
		assertEquals(request, outcome[0]);
		return request;
	}

	static LoginRequest login() throws Exception {
		return call(new LoginRequest(TEL, Encryptor.encrypt("123456")));
	}

	/**
	 * status 1 lists goods on sale and 2 goods off sale. page is the 1-based position of the first
	 * item and sum is how many to return. A stockOrder of "0" sorts by stock from high to low, and
	 * "" leaves the server's order.
	 */
	static List<Goods> goods(int status, String key, String page, int sum, String stockOrder) throws Exception {
		OrderQuery query = new OrderQuery();
		query.setStatus(status);
		query.setSearchKey(key);
		query.setPage(page);
		query.setSum(sum);
		query.setStockSort(stockOrder);
		return call(new GoodsListRequest(query)).getGoodsList();
	}

	static List<String> ids(List<Goods> goods) {
		List<String> ids = new ArrayList<String>();
		for (Goods g : goods) {
			ids.add(g.getGoodsId());
		}
		return ids;
	}

	/**
	 * As the tests use them, status 1 holds unpaid orders that cancelling moves to 22, and status
	 * 2 holds paid orders that delivery moves to 3. Only the first 100 orders are read.
	 */
	static List<String> orderIds(int status) throws Exception {
		OrderQuery query = new OrderQuery();
		query.setStatus(status);
		query.setSum(100);
		List<String> ids = new ArrayList<String>();
		for (Order order : call(new OrderListRequest(query)).getOrders()) {
			ids.add(order.getId());
		}
		return ids;
	}

	@Test
	public void loginChecksThePasswordAndKeepsTheSession() throws Exception {
		try {
			// A wrong password must fail with an ApiException that carries a non-empty message for
			// the user.
			call(new LoginRequest(TEL, Encryptor.encrypt("wrong")));
			fail("a wrong password logged in");
		} catch (ApiException e) {
			assertFalse(e.getMessage().isEmpty());
		}
		try {
			// With no successful login yet, a session-bound call must be refused.
			call(new MsgCountRequest());
			fail("a call without a session was answered");
		} catch (ApiException expected) {
		}
		LoginRequest request = login();
		// A successful login leaves a session id in AppConfig. The server holds auth status "2"
		// for this account.
		assertFalse(AppConfig.getInstance().getSid().isEmpty());
		assertEquals(TEL, request.getUser().getPhone());
		assertEquals("2", request.getUser().getAuthInfo().getStatus());
		assertFalse(request.getUser().getShopName().isEmpty());
	}

	@Test
	public void goodsListFiltersPagesAndSorts() throws Exception {
		login();
		List<Goods> onSale = goods(1, "", "1", 100, "");
		List<Goods> offSale = goods(2, "", "1", 100, "");
		assertFalse(onSale.isEmpty());
		assertFalse(offSale.isEmpty());
		for (Goods g : onSale) {
			assertEquals("1", g.getShelfStatus());
		}
		// This needs the first on-sale name to have at least two characters. Every hit of the
		// search must contain the key.
		String key = onSale.get(0).getName().substring(0, 2);
		for (Goods g : goods(1, key, "1", 100, "")) {
			assertTrue(g.getName().contains(key));
		}
		List<Goods> first = goods(1, "", "1", 2, "");
		// page is a start position, not a page number. With page "3" and sum 2, the result must
		// equal entries at indexes 2 and 3 of the full list, not indexes 4 and 5.
		List<Goods> second = goods(1, "", "3", 2, "");
		assertEquals(ids(onSale).subList(2, 2 + second.size()), ids(second));
		assertEquals(2, first.size());
		List<Goods> byStock = goods(1, "", "1", 100, "0");
		for (int i = 1; i < byStock.size(); i++) {
			// Stock comes back as a string, so it is parsed before comparing. With order "0" each
			// entry must have at least as much stock as the next.
			assertTrue(Integer.parseInt(byStock.get(i - 1).getStock()) >= Integer.parseInt(byStock.get(i).getStock()));
		}
	}

	@Test
	public void goodsOperateMovesGoodsBetweenTheLists() throws Exception {
		login();
		String id = goods(1, "", "1", 100, "").get(0).getGoodsId();
		// The id is sent with a trailing comma, the list form for several goods. Op "1" takes the
		// goods off sale, so it must leave the status-1 list and appear in the status-2 list.
		assertEquals("1", call(new GoodsOperateRequest(id + ",", "1")).getOp());
		assertFalse(ids(goods(1, "", "1", 100, "")).contains(id));
		assertTrue(ids(goods(2, "", "1", 100, "")).contains(id));
	}

	@Test
	public void goodsInfoShowsAnEditedDetail() throws Exception {
		login();
		Goods goods = call(new GoodsInfoRequest(goods(1, "", "1", 1, "").get(0))).getGoods();
		GoodsItem item = new GoodsItem();
		item.setType(1);
		item.setContent("新的商品介绍");
		// The edit replaces the whole detail list, so fetching again must show exactly the one new
		// text item of type 1.
		goods.getDetail().clear();
		goods.getDetail().add(item);
		call(new GoodsInfoEditRequest(goods));
		Goods again = call(new GoodsInfoRequest(goods)).getGoods();
		assertEquals(1, again.getDetail().size());
		assertEquals("新的商品介绍", again.getDetail().get(0).getContent());
		// With a null goods id the request body can't be written, so send throws
		// IllegalStateException before anything is sent. That is why the server counts exactly two
		// info calls.
		goods.setGoodsId(null);
		try {
			call(new GoodsInfoRequest(goods));
			fail("a request whose body could not be written was sent");
		} catch (IllegalStateException expected) {
		}
		assertEquals(2, (int) server.calls().get("yh_sjGoods_info"));
	}

	@Test
	public void cityListIsCachedAndLoadsBack() throws Exception {
		CityListRequest request = call(new CityListRequest());
		// The city-list reply is saved as the file "dq_v" under FileHelper.rootDir. loadLocal
		// parses that saved text and must give the same group count and version as the live reply.
		File cache = new File(FileHelper.rootDir + "dq_v");
		assertTrue(cache.exists());
		CityListRequest local = new CityListRequest();
		local.loadLocal(new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
		assertFalse(request.getGroups().isEmpty());
		assertEquals(request.getGroups().size(), local.getGroups().size());
		assertEquals(request.getDqVersion(), local.getDqVersion());
	}

	@Test
	public void uploadedImageComesBackFromItsUrl() throws Exception {
		login();
		File image = File.createTempFile("upload", ".jpg");
		byte[] bytes = new byte[] { 1, 2, 3, 4, 5, 6, 7 };
		Files.write(image.toPath(), bytes);
		String url = call(new UploadImageRequest("1", image.getPath())).getImageUrl();
		InputStream in = new URL(url).openStream();
		// ISO-8859-1 maps each byte to one char, so comparing the two strings compares the
		// uploaded bytes exactly.
		assertEquals(new String(bytes, "ISO-8859-1"), new String(in.readAllBytes(), "ISO-8859-1"));
		in.close();
	}

	@Test
	public void orderChangesShowInTheListAndTheCounts() throws Exception {
		login();
		OrderSumRequest before = call(new OrderSumRequest());
		String unpaid = orderIds(1).get(0);
		call(new CancelOrderRequest(unpaid));
		assertFalse(orderIds(1).contains(unpaid));
		assertTrue(orderIds(22).contains(unpaid));
		OrderSumRequest after = call(new OrderSumRequest());
		// Cancelling one unpaid order must lower the pending-pay count by exactly one.
		assertEquals(Integer.parseInt(before.getPendingPay()) - 1, Integer.parseInt(after.getPendingPay()));

		String waiting = call(new MsgCountRequest()).getOrder();
		Order paid = new Order();
		paid.setId(orderIds(2).get(0));
		// Delivery needs an express company id taken from ExpressListRequest and a tracking code.
		paid.getPost().setId(call(new ExpressListRequest()).getPosts().get(0).getId());
		paid.getPost().setCode("SF100200300");
		call(new DeliveryRequest(paid));
		assertTrue(orderIds(3).contains(paid.getId()));
		// Shipping the order must lower the waiting-order count that MsgCountRequest reports by
		// one.
		assertEquals(Integer.parseInt(waiting) - 1, Integer.parseInt(call(new MsgCountRequest()).getOrder()));
		try {
			// Once an order has shipped, the server must refuse to cancel it.
			call(new CancelOrderRequest(paid.getId()));
			fail("a shipped order was cancelled");
		} catch (ApiException expected) {
		}
	}

	@Test
	public void replyMadeWithAnotherKeyIsRejected() throws Exception {
		// Replies are XML, encrypted with CipherUtil and Base64-encoded, and parseResponse
		// reverses both steps. A reply encrypted with any other key fails padding during
		// decryption, while the right key yields the order count "3".
		String reply = "<?xml version='1.0' encoding='UTF-8' ?><resp order=\"3\" msg=\"1\"/>";
		String wrong = Base64Util.encode(CipherUtil.encrypt(reply.getBytes("UTF-8"), "AnotherKey123456"));
		try {
			new MsgCountRequest().parseResponse(wrong);
			fail("a reply made with another key was read");
		} catch (javax.crypto.BadPaddingException expected) {
		}
		String right = Base64Util.encode(CipherUtil.encrypt(reply.getBytes("UTF-8"), "Jw5hopRspKey2016"));
		MsgCountRequest request = new MsgCountRequest();
		request.parseResponse(right);
		assertEquals("3", request.getOrder());
	}
}
