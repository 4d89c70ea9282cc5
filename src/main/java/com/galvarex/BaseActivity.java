/*
 * Hosts a native game on Android. onCreate loads the native side, audio, stored values and the
 * alert singleton, passes launch extras to native code as command arguments, then shows a GL
 * surface view inside a relative layout. Lifecycle, focus, back and alert callbacks are forwarded
 * to MyGLSurfaceView, which queues them for the render thread. launchMoreGames and quitApp post to
 * MainHandler so that work runs on the main thread. installFile copies an asset to external or
 * internal storage unless a file of the same length is already there, and records the directory it
 * found in dataFilePath. onDestroy tears everything down and ends the process.
 */
package com.galvarex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.galvarex.audio.AudioMan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseActivity extends Activity
{
	static {
		// Runs once when the class loads, before any native method of this class can be called.
		System.loadLibrary("stlport_shared");
	}
	/**
	 * Codes understood by MainHandler.
	 */
	static final int kLaunchMoreGames = 0;
	static final int kQuitApp = 1;

	/**
	 * Static, so it holds the AssetManager of the most recently created activity.
	 */
	static AssetManager mAssetManager;
	
	public static String upgradeURL;

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private boolean validated = true;

	private boolean waitingOnServer = true;

	protected MyGLSurfaceView mGLView;
	protected RelativeLayout root_layout = null;

	private String dataFilePath;

	protected AudioMan mAudioManager;
	protected StoredValues mStoredValues;

	protected AlertView mAlertView;

	protected MainHandler mHandler;

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there even when the send came
	 * from another thread. kLaunchMoreGames starts the com.galvarex.MyWebView class inside this
	 * package.
	 */
	public class MainHandler extends Handler
	{
		protected MainHandler()
		{
			super();
		}

		public void handleMessage(Message msg)
		{
			if(msg.what == kLaunchMoreGames)
			{
				Intent result = new Intent();
				result.setClassName(BaseActivity.this.getPackageName(),
					"com.galvarex.MyWebView");
				BaseActivity.this.startActivity(result);
			}
			else if(msg.what == kQuitApp)
			{
				BaseActivity.this.finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		dataFilePath = "";
		
		Natives.initialise(this);
		mAudioManager = AudioMan.getInstance(this);
		mStoredValues = StoredValues.getInstance(getPreferences(Context.MODE_PRIVATE));

		// Because of the singleton, this activity is bound only if no AlertView exists yet;
		// CleanUp in onDestroy clears it.
		mAlertView = AlertView.getInstance(this);
		
		mHandler = new MainHandler();

		mAssetManager = this.getAssets();
		
		initKIK(dataFilePath);
		
		Bundle extras = getIntent().getExtras();
		// Extras are forwarded only when the launch intent has them, and initBATS runs only in
		// that case. Each key is sent only if present.
		if(extras != null)
		{
			Logger.msg("BaseActivity: Processing extras");
			SetCommandArgSwitch(extras, "soak");
			SetCommandArg(extras, "sk_mode");
			SetCommandArg(extras, "run_context_file");
			SetCommandArg(extras, "app_code");
			SetCommandArg(extras, "run_context_guid");
			SetCommandArg(extras, "BATS_servers");
			initBATS();
		}
		mGLView = new MyGLSurfaceView(this);
		root_layout = new RelativeLayout(this);
		root_layout.addView(mGLView);
		root_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(root_layout);
		Logger.msg("Setcontent view " + root_layout);
	}
	/**
	 * Dialog 1 is the loading dialog of Natives.ShowLoadingDialog; other ids are Activity's.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Any other id goes to the Activity default.
		if(id == 1)
		{
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setMessage("Loading...");
			return dialog;
		}
		return super.onCreateDialog(id);
	}
	public native void nativeSetCommandArg(String key, String value);
	private void SetCommandArg(Bundle extras, String key)
	{
		// getString gives null when the key is missing or holds a non-String value, so such keys
		// are not sent.
		if(extras.getString(key) != null)
		{
			Logger.msg("BaseActivity: SetCommandArg : " + key + ":" + extras.getString(key));
			nativeSetCommandArg(key,  extras.getString(key));
		}
	}
	public native void nativeSetCommandArgSwitch(String key);
	private void SetCommandArgSwitch(Bundle extras, String key)
	{
		// A presence-only flag: containsKey is true even when the stored value is null.
		if(extras.containsKey(key))
		{
			Logger.msg("BaseActivity: SetCommandArgSwitch : " + key + ":" + extras.containsKey(key));
			nativeSetCommandArgSwitch(key);
		}
	}
	private boolean fileExists(String fileName)
	{
		return new File(fileName).exists();
	}
	/**
	 * Returns the app's external files directory, or null. On API 8 and later it uses
	 * getExternalFilesDir; a null result there throws inside the try, and the code falls through
	 * to building the same style of path by hand, but only if storage is mounted.
	 */
	private String getExternalDir()
    {
		String dirName = null;
        
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
		    try
			{
					return getExternalFilesDir(null).getAbsolutePath();
			}
			catch(Exception e){e.printStackTrace();}
		}
		
		try
		{
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state))
			{

				File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/files/");
				// mkdir creates only the last directory and its result is ignored, so dirName is
				// returned even if creation failed.
				path.mkdir();
				dirName = path.getAbsolutePath();
			}
		}
		catch(Exception e){e.printStackTrace();}
		return dirName;
    }
	
	/**
	 * Returns true unless a file exists at path/name with the same length as the asset. For a
	 * 5000-byte asset, a 5000-byte file gives false and a 4096-byte file gives true. Any
	 * exception, such as openFd failing on a compressed asset, leaves the result true.
	 */
	private boolean _dataFileNeedsUpdating(String path,String dataFileName)
    {
		boolean fileNeedsUpdating = true;
		String filePath = path + "/" + dataFileName;
		if(fileExists(filePath))
    	{
			File dataFile = new File(filePath);

			try
			{
				AssetFileDescriptor inputFileDesc = getAssets().openFd(dataFileName);
				
				if (dataFile.length() != inputFileDesc.getLength())
        		{
						fileNeedsUpdating = true;
        		}
				else
				{
					fileNeedsUpdating = false;
				}
				inputFileDesc.close();
			}
			catch(Exception e){e.printStackTrace();}
    	}		
    	return fileNeedsUpdating;   	
    }
    
	/**
	 * External storage is checked before internal. The first match sets dataFilePath and returns
	 * false. True means neither place holds a matching copy, and dataFilePath is left unchanged.
	 */
	private boolean dataFileNeedsUpdating(String dataFileName)
    {
		// try the external path first
    	if(!_dataFileNeedsUpdating(getExternalDir(),dataFileName))
		{
    		dataFilePath = getExternalDir();
			return false;
		}
    	
		if(!_dataFileNeedsUpdating(getFilesDir().getAbsolutePath(),dataFileName))
		{
    		dataFilePath = getFilesDir().getAbsolutePath();
			return false;
		}
		return true;
    }
    
	/**
	 * Copies in reads of up to 2048 bytes; a 5000-byte asset takes reads of 2048, 2048 and 904.
	 * Both streams are closed, also when read or write throws.
	 */
	public static void writeToStream(InputStream i, OutputStream o) throws IOException // helper function to cycle through stream
    {
        byte[] buffer = new byte[2048];
        try
        {
          int count = i.read(buffer);
          while(count!=-1)
          {
            o.write(buffer,0,count);
            count=i.read(buffer);
          }
        }
        finally
        {
          i.close();
          o.close();
        }
    }
	
	public void installFile(String fileName) // copies data file from assets to storage
    {
    	// The external write is tried first. The recheck at the second test both decides whether
    	// the internal copy is needed and, after a successful write, sets dataFilePath.
    	if (dataFileNeedsUpdating(fileName))
    	{
    		Logger.msg("Installing data: " + fileName);
    		if(getExternalDir() != null)
    		{
    			File output = new File(getExternalDir(),fileName);
    			try
    			{
    					Logger.msg("Trying to write data file to: " + getExternalDir());
    					OutputStream o = new FileOutputStream(output);
            			writeToStream(getAssets().open(fileName),o);
            			Logger.msg("Success!");
    			}
    			catch(Exception e){e.printStackTrace();
    							   Logger.msg("Unable to write data file to: " + getExternalDir());
    						     }
    		}
    		
    		// If the external copy now matches, the internal write is skipped. Otherwise the asset
    		// goes to private internal storage, and dataFilePath is not set by this call.
    		if(dataFileNeedsUpdating(fileName))
    		{ 
                try
                {
                  InputStream inputStream = getAssets().open(fileName);
              	  FileOutputStream outputStream = openFileOutput(fileName,Context.MODE_PRIVATE);
                  
                  writeToStream(inputStream,outputStream);
                }
                catch (Exception e) { e.printStackTrace(); }
    		}
    	}
    	else
    	{
    		Logger.msg("Data file already uptodate");
    	}
    }
	
	/**
	 * Runs the same pause path as the system callback, but calls onPause directly.
	 */
	public void callOnPause()
	{
		onPause();
	}

	@Override
	protected void onPause()
	{
		Logger.msg("onPause()");
		super.onPause();

		// Sound is paused on both pause and stop, and is unpaused only in
		// onWindowFocusChanged(true), not in onResume.
		AudioMan.setSoundPaused(true);
		if(mGLView != null)
		{
			mGLView.onPause();
		}
	}

	@Override
	protected void onResume()
	{
		Logger.msg("onResume()");
		super.onResume();

		// mHandler is null before onCreate finishes and after onDestroy, so resume reaches the
		// view only between those points.
		if(mHandler != null && mGLView != null)
		{
			mGLView.onResume();
		}
	}

	@Override
	protected void onStop()
	{
		Logger.msg("onStop()");
		super.onStop();

		AudioMan.setSoundPaused(true);
		if(mGLView != null)
		{
			mGLView.onStopped();
		}
	}

	@Override
	protected void onRestart()
	{
		Logger.msg("onRestart()");
		super.onRestart();

		if(mGLView != null)
		{
			mGLView.onRestarted();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Logger.msg("onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * super is not called, so Back does not finish the activity; the renderer decides what
	 * happens.
	 */
	@Override
	public void onBackPressed()
	{
		if(mGLView != null)
		{
			mGLView.onBackPressed();
		}
	}

	public void onOFDashboardAppear()
	{
		if(mGLView != null)
		{
			mGLView.onOFDashboardAppear();
		}
	}
	
	public void onOFDashboardDisappear()
	{
		if(mGLView != null)
		{
			mGLView.onOFDashboardDisappear();
		}
	}
	
	/**
	 * Called from AlertView's click handler with the click message.
	 */
	public void alertViewResponse(Message msg)
	{
		if(mGLView != null)
		{
			mGLView.alertViewResponse(msg);
		}
	}
	/**
	 * validated gates touch forwarding in MyGLSurfaceView.
	 */
	protected void setGLViewValidated(boolean valid)
	{
		if(mGLView != null)
		{
			mGLView.validated = valid;
		}
	}
	/**
	 * Only posts the request; the activity start happens on the main thread inside MainHandler.
	 */
	public synchronized void launchMoreGames()
	{
		mHandler.sendEmptyMessage(kLaunchMoreGames);
	}

	public synchronized void quitApp()
	{
		mHandler.sendEmptyMessage(kQuitApp);
	}
	
	public synchronized void genericMessage(String from, int code)
	{
		if(mGLView != null)
		{
			mGLView.genericMessage(from, code);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(hasFocus == true)
		{
			Logger.msg("onWindowFocusChanged(true)");
			AudioMan.setSoundPaused(false);
		}
		else
		{
			Logger.msg("onWindowFocusChanged(false)");
		}

		if(mGLView != null)
		{
			mGLView.onWindowFocusChanged(hasFocus);
		}
	}
		
	@Override
	protected void onDestroy()
	{
		if(mGLView != null)
		{
			// Renderer cleanup is queued on the GL thread; the sleep that follows blocks the main
			// thread while it runs.
			mGLView.CleanUp();
		}
		try 
		{
			Thread.sleep(1000);
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
		mGLView = null;
		
		// The singletons are cleared so their static entry points stop acting on this activity.
		AudioMan.CleanUp();
		mAudioManager = null;

		StoredValues.CleanUp();
		mStoredValues = null;

		AlertView.CleanUp();
		mAlertView = null;
		
		Natives.CleanUp();

		mHandler = null;
		super.onDestroy();
		
		// Ends the whole process after teardown.
		System.exit(0);
	}
	
	/**
	 * Called from onCreate only when launch extras exist.
	 */
	public native void initBATS();
	public native void initKIK(String pathToData);
}
