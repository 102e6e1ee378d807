// Stand-in for B4A's layout loader: only the members this app calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate, screenFactor;

	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;
	}
	/** Sets ba's activity content to the layout, binds each view to the field _name, wires name_click, runs LS_name. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void LoadLayout(String name, BA ba) throws Exception {
		Activity act = (Activity) ba.context;
		ViewGroup root = (ViewGroup) act.getLayoutInflater().inflate(act.getResources().getIdentifier(name, "layout", act.getPackageName()), null);
		act.setContentView(root);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			String n = act.getResources().getResourceEntryName(v.getId());
			ViewWrapper w = new ViewWrapper();
			for (Field f : ba.target.getClass().getFields())
				if (f.getName().equals("_" + n)) f.set(ba.target, w = (ViewWrapper) f.getType().newInstance());
			w.setObject(v);
			ViewWrapperAndAnchor a = new ViewWrapperAndAnchor();
			a.vw = w;
			if (ba.htSubs.containsKey(n + "_click")) v.setOnClickListener(x -> ba.raiseEvent2(x, false, n + "_click", false));
			views.put(n, a);
		}
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		screenFactor = (dm.widthPixels + dm.heightPixels) / dm.density / (320 + 430);
		Class.forName(ba.target.getClass().getPackage().getName() + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
	}
	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}
	/** Grows each view's place and size with the screen against a 320x430 dip one, weighted by the rate. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double k = 1 + scaleRate * (screenFactor - 1);
		for (ViewWrapperAndAnchor a : views.values()) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) a.vw.getObject().getLayoutParams();
			p.leftMargin *= k;
			p.topMargin *= k;
			p.width *= k;
			p.height *= k;
		}
	}
}
