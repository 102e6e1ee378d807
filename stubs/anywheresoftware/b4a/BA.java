// Stand-in for B4A's BA: only the members this app calls.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public Context context;
	public Object target;
	public HashMap<String, Method> htSubs;
	public Exception lastException;
	public final HashMap<String, ResumableSub> waiting = new HashMap<String, ResumableSub>();

	public BA(Context context, Object target) {
		this.context = context;
		this.target = target;
	}
	public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
		this(parent.context, target);
		this.htSubs = htSubs;
	}
	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1), m);
	}
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}
	/** A sub suspended by WaitFor on this event resumes; else the target's sub of that name runs. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase();
		try {
			ResumableSub rs = waiting.remove(event);
			if (rs != null) rs.resume(this, params);
			else if (htSubs.containsKey(event)) return htSubs.get(event).invoke(target, params);
			// A missing sub returns null here whatever throwErrorIfMissingSub says, unlike B4A,
			// which raises an error when it is true.
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public void raiseEventFromDifferentThread(String event, Object... params) {
		new Handler(Looper.getMainLooper()).post(() -> raiseEvent2(null, false, event, false, params));
	}
	public static String NumberToString(double d) {
		return d == (long) d ? Long.toString((long) d) : Double.toString(d);
	}
	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}
	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}
	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
