/*
 * Shows yes/no, OK-only and button-less message dialogs through one shared instance and sends
 * button clicks back to the activity. The static entry points read the singleton and queue a
 * RequestObject on RequestHandler. That handler was created without a looper argument, so it runs
 * on the looper of the thread that constructed the instance, and all dialog building happens
 * there. Each show step first dismisses the tracked dialog, so mCurrentDialog holds at most one.
 * Clicks send prepared messages to the static _Handler, which forwards them to the stored
 * activity's alertViewResponse. getInstance must run before the entry points do anything.
 */
package com.galvarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class AlertView
{
	/**
	 * Carries arguments from the request methods to RequestHandler; affirmative_message stays null
	 * for message-only and dismiss requests.
	 */
	public class RequestObject
	{
		public String title;
		public String message;
		public String affirmative_message;
	}

	/**
	 * Built when the class initializes, so it is bound to that thread's looper. msg.what is a
	 * click code, and msg.obj holds the affirmative text only for positive clicks; every message
	 * is forwarded, whatever its code.
	 */
	private static Handler _Handler = new Handler() {
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case kPositiveClick:
					Logger.msg("Positive click: " + msg.obj);
					break;
				case kNegativeClick:
					Logger.msg("Negative click");
					break;
			}
			av.mActivity.alertViewResponse(msg);
		}
	};
	/**
	 * Click codes and request codes reuse 0 and 1, but they go to different handlers, so they
	 * never meet in one switch.
	 */
	static final int kPositiveClick   = 0;
	static final int kNegativeClick   = 1;
	static final int kAlertRequest    = 0;
	static final int kOKRequest       = 1;
	static final int kMessageRequest  = 2;
	static final int kDismissRequest  = 3;

	/**
	 * Set by getInstance and cleared by CleanUp; _Handler reads it to reach the activity.
	 */
	static AlertView av;
	
	private BaseActivity mActivity;
	private AlertDialog mCurrentDialog;
	private RequestHandler mRequestHandler;
	
	private AlertView(BaseActivity act)
	{
		mRequestHandler = new RequestHandler();
		mActivity = act;
	}
	
	/**
	 * Only the first call's activity is kept. A second activity passed in before CleanUp gets the
	 * existing instance, still bound to the first activity.
	 */
	public synchronized static AlertView getInstance(BaseActivity act)
	{
		if(av == null)
		{
			av = new AlertView(act);
		}
		return av;
	}
	
	protected void finalize() throws Throwable
	{
		mActivity = null;
		mRequestHandler = null;
		_Dismiss();
		super.finalize();
	}
	
	public static native void nativeAlertViewResponse(int iResponse, String affirmative_message);

	/**
	 * Requests land here in the order they were sent, so a Dismiss queued after an Alert closes
	 * that alert. Unknown codes are ignored.
	 */
	class RequestHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			RequestObject ro = (RequestObject)msg.obj;

			if(msg.what == kAlertRequest)
			{
				AlertView.this._Alert(ro.title, ro.message, ro.affirmative_message);
			}
			else if(msg.what == kOKRequest)
			{
				AlertView.this._OK(ro.title, ro.message, ro.affirmative_message);
			}
			else if(msg.what == kMessageRequest)
			{
				AlertView.this._Message(ro.title, ro.message);
			}	
			else if(msg.what == kDismissRequest)
			{
				AlertView.this._Dismiss();
			}
		}
	}
	
	/**
	 * Dismisses right away on the calling thread rather than through the queue, then clears av so
	 * the static entry points become no-ops.
	 */
	public static void CleanUp()
	{
		if(av != null)
		{
			av._Dismiss();
		}
		av = null;
	}
	/**
	 * When no dialog is shown, this only clears the field.
	 */
	private void _Dismiss()
	{
		if (mCurrentDialog != null)
		{
			mCurrentDialog.dismiss();
		}
		mCurrentDialog = null;
	}
	
	/**
	 * Goes through the queue so it stays ordered after show requests that are still pending.
	 */
	private void RequestDismiss()
	{
		RequestObject ro = new RequestObject();

		Message msg = Message.obtain();
		msg.obj =  ro;
		msg.what = kDismissRequest;

		mRequestHandler.sendMessage(msg);
	}
	
	/**
	 * The static entry points do nothing before getInstance or after CleanUp. Each reads av once,
	 * as CleanUp may clear it from another thread.
	 */
	public static void Dismiss()
	{
		AlertView view = av;
		if(view != null)
		{
			view.RequestDismiss();
		}
	}
	
	/**
	 * Both messages are prepared before the dialog exists and each button sends its own. The
	 * affirmative text rides in positiveMsg.obj, so alertViewResponse receives it as msg.obj.
	 */
	private synchronized void _Alert(String title, String message, String affirmativeMessage)
	{
		_Dismiss();
		
		final Message positiveMsg = Message.obtain();
		positiveMsg.setTarget(_Handler);
		positiveMsg.what = kPositiveClick;
		positiveMsg.obj = affirmativeMessage;
		final Message negativeMsg = Message.obtain();
		negativeMsg.setTarget(_Handler);
		negativeMsg.what = kNegativeClick;
		mCurrentDialog =
			new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						negativeMsg.sendToTarget();
					}
				})
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						positiveMsg.sendToTarget();
					}
				})
				.show();
	}

	/**
	 * One button, so only a positive click can come back from this dialog.
	 */
	private synchronized void _OK(String title, String message, String affirmativeMessage)
	{
		_Dismiss();
		final Message positiveMsg = Message.obtain();
		positiveMsg.setTarget(_Handler);
		positiveMsg.what = kPositiveClick;
		positiveMsg.obj = affirmativeMessage;
		mCurrentDialog =
				new AlertDialog.Builder(mActivity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							positiveMsg.sendToTarget();
						}
					})
					.show();
	}

	/**
	 * No buttons and no response message; it stays until the next request or a dismiss replaces
	 * it.
	 */
	private synchronized void _Message(String title, String message)
	{
		_Dismiss();
		mCurrentDialog =
				new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.show();  		
	}
	/**
	 * Callable from any thread; it only enqueues, and the dialog is built later on the handler's
	 * thread.
	 */
	public synchronized void RequestAlert(String title, String message, String affirmative_message)
	{
		RequestObject ro = new RequestObject();
		ro.title = title;
		ro.message = message;
		ro.affirmative_message = affirmative_message;
		
		Message msg = Message.obtain();
		msg.obj = ro;
		msg.what = kAlertRequest;
	
		mRequestHandler.sendMessage(msg);
	}
	public static void Alert(String title, String message, String affirmative_message)
	{
		AlertView view = av;
		if(view != null)
		{
			view.RequestAlert(title, message, affirmative_message);
		}
	}

	public synchronized void RequestOK(String title, String message, String affirmative_message)
	{
		RequestObject ro = new RequestObject();
		ro.title = title;
		ro.message = message;
		ro.affirmative_message = affirmative_message;
		
		Message msg = Message.obtain();
		msg.obj = ro;
		msg.what = kOKRequest;

		mRequestHandler.sendMessage(msg);
	}
	public static void OK(String title, String message, String affirmative_message)
	{
		AlertView view = av;
		if(view != null)
		{
			view.RequestOK(title, message, affirmative_message);
		}
	}

	public synchronized void RequestMessage(String title, String message)
	{
		RequestObject ro = new RequestObject();
		ro.title = title;
		ro.message = message;
		
		Message msg = Message.obtain();
		msg.obj = ro;
		msg.what = kMessageRequest;

		mRequestHandler.sendMessage(msg);
		
	}
	public static void MessageAlert(String title, String message)
	{
		AlertView view = av;
		if(view != null)
		{
			view.RequestMessage(title, message);
		}
	}
}
