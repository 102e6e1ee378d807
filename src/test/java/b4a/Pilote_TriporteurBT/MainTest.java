/*
 * Checks the geometry that the LS_main script gives the pilot screen. The top row of lights, avant
 * and klaxon shares one width and one margin and reaches the parent's right edge within 2 px.
 * Buttons are about 10/9 as tall as they are wide, the next row starts one margin lower, blt lines
 * up with klaxon, and both wrapper fields hold the inflated views.
 */
package b4a.Pilote_TriporteurBT;

import static org.junit.Assert.*;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void pilotScreenIsLaidOutByLS_main() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		View lights = m.findViewById(R.id.lights), avant = m.findViewById(R.id.avant), klaxon = m.findViewById(R.id.klaxon);
		int margin = lights.getLeft(), w = lights.getWidth();
		assertEquals(margin + w + margin, avant.getLeft());
		assertEquals(avant.getRight() + margin, klaxon.getLeft());
		assertEquals(w, klaxon.getWidth());
		assertEquals(((View) lights.getParent()).getWidth(), klaxon.getRight(), 2);
		assertEquals(w * 10 / 9.0, lights.getHeight(), 1.2);
		assertEquals(lights.getBottom() + margin, m.findViewById(R.id.gauche).getTop(), 1);
		assertEquals(klaxon.getLeft(), m.findViewById(R.id.blt).getLeft());
		assertSame(m.findViewById(R.id.lblstatus), m._lblstatus.getObject());
		assertSame(m.findViewById(R.id.progressbar1), m._progressbar1.getObject());
	}
}
