/*
 * Prints each child of the layout root with its resource name, position and size, plus its text
 * for text views, then prints the status label. It asserts nothing, so it fails only if starting
 * the activity or looking up a name throws.
 */
package b4a.Pilote_TriporteurBT;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts main as the Android host would and prints the pilot screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		ViewGroup root = (ViewGroup) m.findViewById(R.id.pilotage).getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			System.out.println(m.getResources().getResourceEntryName(v.getId()) + " left=" + v.getLeft() + " top=" + v.getTop() + " width=" + v.getWidth()
					+ " height=" + v.getHeight() + (v instanceof TextView ? " «" + ((TextView) v).getText() + "»" : ""));
		}
		System.out.println("Statut: «" + m._lblstatus.getObject().getText() + "»");
	}
}
