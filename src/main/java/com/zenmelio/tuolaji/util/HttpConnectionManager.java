package com.zenmelio.tuolaji.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each call builds a new DefaultHttpClient and sends a bodyless POST, so the URL must carry every
 * parameter.
 */
public class HttpConnectionManager {

	/**
	 * 发送HTTP的POST请求，成功时返回Entity对象，否则返回null
	 * 
	 * @param url
	 *            HTTP请求的URL
	 * 
	 * @return 请求返回的Entity对象
	 * 
	 * @throws ClientProtocolException
	 * 
	 * @throws IOException
	 * 
	 */

	public static HttpEntity getEntity(String url)
			throws ClientProtocolException, IOException {

		HttpClient httpClient = new DefaultHttpClient();

		HttpPost request = new HttpPost(url);

		HttpResponse response = httpClient.execute(request);

		// Only status 200 yields the entity; any other status returns null, while network failures
		// throw instead.
		if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) { // 连接成功

			return response.getEntity(); // 结果类型

		} else {

			return null;

		}

	}

	/**
	 * 连接HTTP，并返回InputStreamReader对象
	 * 
	 * @param url
	 *            HTTP请求的URL
	 * 
	 * @return InputStreamReader对象
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 * @throws IOException
	 * 
	 * @throws ClientProtocolException
	 * 
	 */

	public static InputStreamReader getInputStreamReader(String url)
			throws UnsupportedEncodingException, IOException,
			ClientProtocolException {

		HttpEntity entity = getEntity(url);
		// getEntity gives null for any status other than 200: a failure like a network one.
		if (entity == null) {
			throw new IOException("HTTP status is not 200: " + url);
		}

		/**
		 * 
		 * 返回内容获取出来是数据流的方式
		 * 
		 */

		return new InputStreamReader(entity.getContent());

	}

	/**
	 * 发送HTTP的POST请求，返回数据
	 * 
	 * @param url
	 *            HTTP请求的URL
	 * 
	 * @return HTTP请求返回的数据
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 * @throws IOException
	 * 
	 * @throws ClientProtocolException
	 * 
	 */

	public static String getDataFromHttp(String url) throws Exception {

		InputStreamReader inputStreamReader = getInputStreamReader(url);

		BufferedReader buffer = new BufferedReader(inputStreamReader);

		StringBuffer sb = new StringBuffer();

		String line = "";

		String NL = System.getProperty("line.separator"); // 换行

		// readLine strips line endings, so each line gets the separator back, the last included:
		// lines "a","b" give "a\nb\n".
		while ((line = buffer.readLine()) != null) {

			sb.append(line + NL);

		}

		// Closing the BufferedReader also closes the wrapped reader, so the second close has no
		// further effect.
		buffer.close();

		inputStreamReader.close();

		return sb.toString();

	}

}
