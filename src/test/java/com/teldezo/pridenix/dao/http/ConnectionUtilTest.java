package com.teldezo.pridenix.dao.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.teldezo.pridenix.dao.file.FileLocalCache;
import com.teldezo.pridenix.exception.NoDataException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ConnectionUtil 对本机 127.0.0.1:80 上的测试服务器（hosts 文件把 .example 地址指向本机） */
@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilTest {
	private HttpServer server;
	private volatile String request, type, body;
	private volatile int status = 200;
	private volatile String reply = "ok";

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				InputStream is = ex.getRequestBody();
				for (int b; (b = is.read()) != -1;)
					in.write(b);
				body = in.toString("UTF-8");
				type = ex.getRequestHeaders().getFirst("Content-Type");
				request = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
				byte[] out = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void assertNoData(int status, String reply, Map<String, Object> store) throws Exception {
		this.status = status;
		this.reply = reply;
		try {
			if (store == null)
				ConnectionUtil.get("x");
			else
				ConnectionUtil.postStore(store);
			fail();
		} catch (NoDataException e) {
		}
	}

	@Test
	public void get() throws Exception {
		File cached = new File(FileLocalCache.CACHE_DIR, FileLocalCache.getFileName("list?page=2", null));
		cached.delete();
		assertEquals("ok", ConnectionUtil.get("list?page=2"));
		assertEquals("GET service.example/app/list?page=2", request);
		assertFalse(cached.exists());

		reply = "{\"rows\":[1]}";
		assertEquals(reply, ConnectionUtil.get("list?page=2", true));
		assertEquals(reply, new String(Files.readAllBytes(cached.toPath()), "UTF-8"));

		assertNoData(200, " ", null);
		assertNoData(500, "error", null);
	}

	@Test
	public void postJSON() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", 7);
		params.put("name", "张三");
		assertEquals("ok", ConnectionUtil.postJSON("order/add", params));
		assertEquals("POST service.example/app/order/add", request);
		assertTrue(type.startsWith("APPLICATION/JSON"));
		assertEquals(params, JSON.parseObject(body));
	}

	@Test
	public void post() throws Exception {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", 1);
		params.put("b", null);
		params.put("c", "中 文");
		assertEquals("ok", ConnectionUtil.post(params));
		assertEquals("POST service.example/app/", request);
		assertTrue(type.startsWith("application/x-www-form-urlencoded"));
		assertEquals("a=1&b=&c=%E4%B8%AD+%E6%96%87", body);
	}

	@Test
	public void postStore() throws Exception {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("act", "goods");
		params.put("id", 3);
		assertEquals("ok", ConnectionUtil.postStore(params));
		assertEquals("POST shop.example/app_v1.3.0/", request);
		assertTrue(type.startsWith("application/x-www-form-urlencoded"));
		assertEquals("act=goods&id=3", body);
		assertTrue(params.isEmpty());

		params.put("id", 3);
		assertNoData(404, "not found", params);
		assertNoData(200, "", params);
	}
}
