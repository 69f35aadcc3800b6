/*
 * Gets the data for one category code off the calling thread. It first asks the local database for
 * stored data, and only when that gives null does it post the code to the web service. It then
 * stores a non-empty reply under the code. Every outcome is reported to the caller through the
 * handler as a message.
 */
package com.zenmelio.tuolaji.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.db.DBOptionService;

public class RequestThread extends Thread {
	private Handler handler;
	private String request;
	private Context context;
	private String result;

	private DBOptionService dbService;

	public RequestThread(Context context, Handler handler, String request) {
		this.context = context;
		this.handler = handler;
		this.request = request;

		dbService = DBOptionService.getInstance(context);
	}

	@Override
	public void run() {
		// Each branch below closes the database before returning, whether it succeeds or fails.
		dbService.open();
		// 首先从数据库中查询
		result = dbService.getImageInfo(request);
		if (result != null) {
			Message msg = new Message();
			msg.what = Constant.GET_DATA_OK;
			msg.obj = result;
			// getId() is a long cast to int, so the receiver can tell which thread answered.
			msg.arg1 = (int) getId();
			handler.sendMessage(msg);
			dbService.close();
		} else {// 如果表中没有没向服务器请求数据
			// NET_ERROR means the request threw, GET_DATA_FAILED an empty or null reply, GET_DATA_OK
			// carries the result in obj and this thread's id in arg1.
			try {
				result = HttpConnectionManager
						.getDataFromHttp("http://api.wallpaper.example:8080/walltone/GetCategoryImages?categoryCode="
								+ request);
			} catch (Exception e) {
				Log.d("debug", e.toString());
				dbService.close();
				handler.sendEmptyMessage(Constant.NET_ERROR);
				return;
			}
			// An empty reply is reported as a failure and is not stored.
			if (result == null || "".equals(result)) {
				dbService.close();
				handler.sendEmptyMessage(Constant.GET_DATA_FAILED);
			} else {
				Message msg = new Message();
				msg.what = Constant.GET_DATA_OK;
				msg.obj = result;
				msg.arg1 = (int) getId();

				// The reply is stored before the database is closed and the message is sent.
				dbService.insertImageInfo(result, request);
				dbService.close();
				handler.sendMessage(msg);
			}

		}
	}

}
