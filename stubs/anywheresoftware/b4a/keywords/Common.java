// Stand-in for B4A's keywords: only the members this app calls.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;

	/**
	 * The color is ignored in this stub. B4A uses it to color the log line in its IDE.
	 */
	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}
	public static char Chr(int code) {
		return (char) code;
	}
	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	public static Exception LastException(BA ba) {
		return ba.lastException;
	}
	/** Shows the dialog; the button pressed raises msgbox_result on ba with its DialogInterface result. */
	public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative, BitmapWrapper icon, BA ba, boolean cancelable) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title).setCancelable(cancelable);
		android.content.DialogInterface.OnClickListener l = (d, which) -> ba.raiseEvent2(null, true, "msgbox_result", false, which);
		if (positive.length() > 0) b.setPositiveButton(positive, l);
		if (cancel.length() > 0) b.setNeutralButton(cancel, l);
		if (negative.length() > 0) b.setNegativeButton(negative, l);
		if (icon.IsInitialized()) b.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
		b.show();
	}
	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		ba.waiting.put(event.toLowerCase(), rsub);
	}
	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callLater(ba, component, sub);
	}
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
		callLater(ba, component, sub, argument);
	}
	private static void callLater(BA ba, Object component, String sub, Object... params) {
		BA target = new BA(ba.context, component);
		target.loadHtSubs(component.getClass());
		target.raiseEventFromDifferentThread(sub, params);
	}
}
