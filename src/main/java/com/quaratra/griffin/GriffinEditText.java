package com.quaratra.griffin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class GriffinEditText extends EditText {

	public GriffinEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GriffinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GriffinEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// close the IME keyboard when back is released
			Cocos2dxGLSurfaceView.closeIMEKeyboard();
			return false;
		}
		// never dispatch keys to the view underneath, so just dispatch directly
		return super.dispatchKeyEvent(event);
	}
}
