/*
 * Sends HTTP requests to two fixed server bases and returns the response body as a string. get,
 * postJSON and post build a GET, a JSON POST or a form POST against the app base URL and pass it
 * to the caching execute. That execute keeps the body only on status 200, throws NoDataException
 * when the body is missing or blank, and writes it to FileLocalCache when caching is asked for.
 * postStore form-posts to the store base through the non-caching execute. Every request goes
 * through executeLoad, which adds the Accept-Charset header.
 */
package com.teldezo.pridenix.dao.http;

import com.alibaba.fastjson.JSON;
import com.teldezo.pridenix.dao.file.FileLocalCache;
import com.teldezo.pridenix.exception.NoDataException;
import com.teldezo.pridenix.util.LogUtil;
import com.teldezo.pridenix.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 连接实现类
 * 
 */
public class ConnectionUtil {
	public static String localUrl = "http://service.example/";
	public static final String WEB_URL = "http://service.example/index.php/activity?app=android1_5";
	private static final String ACCEPT = "Accept-Charset";
	private static final String URL = "http://service.example/app/";
	private static final String URL_STORE = "http://shop.example/app_v1.3.0/";
	private static final String UTF8_ES = "UTF-8,*";
	private static final String UTF8 = "UTF-8";
	private static final String CONNECTION_JSON = "json";
	private static final String APP_JSON = "APPLICATION/JSON";
	private static final String REQUEST_URL = "请求：URL:-->:";
	private static final String RESPONSE_STATUS = "响应状态码：";
	private static final String RESPONSE_PARAMS = "---返回的参数为--->>：";

	/**
	 * Default used by the overloads without an isCache argument, so get(p), postJSON(p, m) and
	 * post(m) do not write the file cache.
	 */
	private static boolean isCacheDefault = false;
	/**
	 * Built once at class load from URL, which is declared above it and so is already set; the
	 * value is the Base64 form of the app base URL with a query string appended.
	 */
	public static String PARAMETER_GAME = TextUtil
			.base64String((URL + "?por=415").getBytes());
	public static String PEIDUI_PRAISE = TextUtil
			.base64String((URL + "?por=416").getBytes());

	public static String get(String parameter) throws Exception {
		return get(parameter, isCacheDefault);
	}

	public static String get(String parameter, boolean isCache)
			throws Exception {
		// The parameter is appended as-is to the base, so it must already carry its own path and
		// query text; its cache file name is derived from the parameter alone, with null params.
		String url = URL + parameter;
		LogUtil.d(REQUEST_URL + URL + parameter);
		HttpGet httpGet = new HttpGet(url);
		LogUtil.e("url==>", url);
		return execute(httpGet, isCache,
				FileLocalCache.getFileName(parameter, null));
	}

	public static String postJSON(String parameter,
			Map<String, Object> params) throws Exception {
		return postJSON(parameter, params, isCacheDefault);
	}

	/**
	 * @param parm
	 * @param params
	 * @param isCache
	 *            是否缓存 true:缓存内容 false:不缓存内容
	 * @return
	 * @throws Exception
	 */
	public static String postJSON(String parm, Map<String, Object> params,
			boolean isCache) throws Exception {
		String url = URL + parm;
		HttpPost httpost = new HttpPost(url);
		// The map is serialized with fastjson and sent as a UTF-8 body, and the cache name is
		// derived from both the path and the map.
		String json = JSON.toJSONString(params);
		LogUtil.d("json==>" + json);
		StringEntity se = new StringEntity(json, UTF8);
		httpost.setEntity(se);
		httpost.setHeader(CONNECTION_JSON, APP_JSON);
		httpost.setHeader("Content-Type", APP_JSON);
		LogUtil.e("url==>", url);
		LogUtil.e("post-->", json);
		return execute(httpost, isCache,
				FileLocalCache.getFileName(parm, params));
	}

	public static String post(Map<String, Object> params) throws Exception {
		return post(params, isCacheDefault);
	}

	public static String post(Map<String, Object> params, boolean isCache)
			throws Exception {
		LogUtil.d(REQUEST_URL + URL);
		HttpPost httpost = new HttpPost(URL);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A null map sends an empty form; a null value is sent as an empty string, so {a: null}
		// becomes the pair a with value "".
		if (params != null) {
			for (String key : params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key) == null ? ""
						: params.get(key).toString()));
				LogUtil.e("key:" + key + ", value:" + params.get(key));
			}
		}
		UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nvps, UTF8);
		httpost.setEntity(postEntity);
		// The path passed for the cache name is empty, so only the params tell cache entries of
		// this method apart.
		return execute(httpost, isCache,
				FileLocalCache.getFileName("", params));
	}

	/**
	 * 返回请求结果[里面可以放入缓存的数据]
	 * 
	 * @param req
	 * @return
	 */
	private static String execute(HttpUriRequest req, boolean isCache,
			String fileName) throws Exception {
		long startTime = System.currentTimeMillis();
		String result = null;
		HttpResponse response = executeLoad(req);
		if (response != null) {
			int status = response.getStatusLine().getStatusCode();
			LogUtil.d(RESPONSE_STATUS + status);
			// Any status other than 200 leaves result null without reading the body, which then
			// ends in NoDataException below.
			switch (status) {
			case 200:

				result = EntityUtils.toString(response.getEntity(), UTF8);
				LogUtil.e("result-->", result);
				break;
			default:
				break;
			}
		}
		long endTime = System.currentTimeMillis();
		String info = "请求：" + "Time:" + (endTime - startTime) + "-->:"
				+ String.valueOf(req.getURI());
		LogUtil.d(info);
		// A body of only whitespace also throws, so callers never receive an empty or blank
		// string.
		if (result == null || "".equals(result.trim()))
			throw new NoDataException("request not data :"
					+ String.valueOf(req.getURI()));

		LogUtil.e(RESPONSE_PARAMS+result);
		// Saving happens only after the checks above pass, so a failed request never overwrites a
		// cached body.
		if (isCache) {
			FileLocalCache.saveFile(fileName, result);
		}
		return result;
	}

	/**
	 * 返回请求结果
	 * 
	 * @param req
	 * @return
	 */
	private static String execute(HttpUriRequest req)
			throws Exception {
		
		// Same status and blank-body checks as the caching overload, but the result is never
		// written to the file cache.
		long startTime = System.currentTimeMillis();
		String result = null;
		HttpResponse response = executeLoad(req);
		if (response != null) {
			int status = response.getStatusLine().getStatusCode();
			LogUtil.d(RESPONSE_STATUS + status);
			switch (status) {
			case 200:
				
				result = EntityUtils.toString(response.getEntity(), UTF8);

				break;
			default:
				break;
			}
		}
		long endTime = System.currentTimeMillis();
		String info = "请求：" + "Time:" + (endTime - startTime) + "-->:"
				+ String.valueOf(req.getURI());
		LogUtil.d(info);
		if (result == null || "".equals(result.trim()))
			throw new NoDataException("request not data :"
					+ String.valueOf(req.getURI()));

		LogUtil.d(RESPONSE_PARAMS + result);

		return result;
	}

	public static HttpResponse executeLoad(HttpUriRequest req)
			throws Exception {
		// A new client is made for every request, and no timeouts are set here.
		HttpClient httpclient = new DefaultHttpClient();
		req.addHeader(ACCEPT, UTF8_ES);
		HttpResponse response = httpclient.execute(req);
		return response;
	}
	/**
	 * 商城
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String postStore(Map<String, Object> params)
    throws Exception {
		HttpPost httpost = new HttpPost(URL_STORE);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key) == null ? null
						: params.get(key).toString()));
			}
			String json = JSON.toJSONString(nvps);
			LogUtil.i("请求信息：" + json);
			// The caller's map is emptied after the pairs are built, so the body is unaffected but
			// the caller cannot reuse the map afterwards.
			params.clear();
		}
		httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
		// Store requests take the non-caching path, so their results are never saved to
		// FileLocalCache.
		return execute(httpost);
	}
}
