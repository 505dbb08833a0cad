// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView (the renderer): a plain SurfaceView with no GL
// thread, so queued events run at once on the calling thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends SurfaceView {
	private static EditText textField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The text field whose soft keyboard the engine opens and closes. */
	public void setTextField(EditText field) {
		textField = field;
	}

	public void onResume() {
		Log.i("Cocos2dxGLSurfaceView", "onResume");
	}

	public void onPause() {
		Log.i("Cocos2dxGLSurfaceView", "onPause");
	}

	/** Runs the event (on the GL thread in the engine; here at once). */
	public void queueEvent(Runnable event) {
		event.run();
	}

	/** Hides the soft keyboard of the text field. */
	public static void closeIMEKeyboard() {
		InputMethodManager manager = (InputMethodManager) textField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(textField.getWindowToken(), 0);
	}
}
