/*
 * Runs one network request per start() call, in stages passed through this Handler's message
 * queue. start() checks connectivity, stores the listener and posts message 1. Handling that
 * message calls beforeThreadRun and falls through to case 2, which launches MyThread with the same
 * ExchangeBean. The worker sends the request chosen by REQUEST_TYPE, stores the reply in the bean,
 * calls onParseDataRun on the worker thread and posts message 3. Message 3 calls onAfterUIRun on
 * the Handler's thread, and isExecute gates every stage.
 */
package com.elvomex.galaxy360.exchange;

import android.os.Handler;
import android.os.Message;

import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.NetWorkUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;

public class ExchangeBase extends Handler {

	// 设置请求类型,默认设置为get请求
	private String REQUEST_TYPE = "1";

	private boolean isExecute;

	private onThreadListener listener;

	public class MyThread extends Thread {

		private ExchangeBean bean = null;

		public MyThread(ExchangeBean content) {
			bean = content;
		}

		@Override
		public void run() {
			// An interrupted thread or a null bean sends nothing and triggers no callback. On any
			// exception the state becomes "-1" and the reply stays unset, but onParseDataRun and
			// message 3 still follow. A REQUEST_TYPE other than "1", "2" or "3" sends nothing and
			// takes the same path.
			if (!Thread.currentThread().isInterrupted() && bean != null) {
				try {

					// GET请求发送
					if (REQUEST_TYPE.equals("1")) {
						bean.setCallBackContent(NetWorkUtils.requestByGet(bean
								.getUrl()));
					}

					// POST请求发送
					else if (REQUEST_TYPE.equals("2")) {
						bean.setCallBackContent(NetWorkUtils.requestByPost(
								bean.getUrl(), bean.getPostContent()));
					}

					else if (REQUEST_TYPE.equals("3")) {
						bean.setCallBackContent(NetWorkUtils.sendPost(
								bean.getUrl(), bean.getPostContent(), true));
					}

				} catch (SocketTimeoutException e) {
					bean.setState("-1");
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					bean.setState("-1");
					e.printStackTrace();
				} catch (IOException e) {
					bean.setState("-1");
					e.printStackTrace();
				} catch (Exception e) {
					bean.setState("-1");
					e.printStackTrace();
				}
				// 开始解析数据
				listener.onParseDataRun(bean);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = bean;
				sendMessage(msg);
			}
		}
	}

	public interface onThreadListener {
		public void beforeThreadRun();

		public void onParseDataRun(ExchangeBean bean);

		public void onAfterUIRun(ExchangeBean bean);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Case 1 has no break, so it falls into case 2 and the worker starts in the same message,
		// right after beforeThreadRun.
		switch (msg.what) {

		// 开始，UI线程运行，随后直接进入子线程启动
		case 1:
			if (isExecute) {
				listener.beforeThreadRun();
			}

		// 启动子线程运行
		case 2:
			if (isExecute) {
				MyThread mThread = new MyThread((ExchangeBean) msg.obj);
				mThread.start();
			}

			break;

		// 后台任务完成，UI完成回调
		case 3:
			if (isExecute) {
				listener.onAfterUIRun((ExchangeBean) msg.obj);
			}
			break;
		}
	}

	public void setRequestType(String REQUEST_TYPE) {
		if (REQUEST_TYPE != null) {
			this.REQUEST_TYPE = REQUEST_TYPE;
		}
	}

	public String getRequestType() {
		return REQUEST_TYPE;
	}

	public void start(onThreadListener listener, ExchangeBean bean) {
		// A network_state of 0 triggers a fresh lookup. A value of -1 only shows a toast, and no
		// message or callback follows.
		if (NetworkBroadcastReceiver.network_state == 0)
			NetworkBroadcastReceiver.network_state = NetWorkUtils
					.getConnectedType(Galaxy360Application.getInstance());
		if (NetworkBroadcastReceiver.network_state == -1) {
			System.out.println("==========网络已中断==========");
			ToastUtils.showTextToast(
					Galaxy360Application.getInstance(), "网络已中断");
		} else {
			System.out.println("请求地址：" + bean.getUrl());

			if (getRequestType().equals("1")) {
				System.out.println("请求方式：GET");
			} else if (getRequestType().equals("2")) {
				System.out.println("请求方式：POST");
				System.out.println("POST参数：" + bean.getPostContent());
			} else if (getRequestType().equals("3")) {
				System.out.println("请求方式：HTTPConnect");
				System.out.println("POST参数：" + bean.getPostContent());
			}
			this.isExecute = true;
			this.listener = listener;
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bean;
			sendMessage(msg);
		}
	}

	/**
	 * Only clears the flag. A worker already running still sends its request and calls
	 * onParseDataRun, but its message 3 is then ignored.
	 */
	public void stop() {
		this.isExecute = false;
	}

}
