/*
 * Drives main end to end under Robolectric. start builds the activity, discover taps the search
 * button and broadcasts one found device per name, and settle polls while idling the main looper,
 * since connect and read results arrive as posts from other threads. The three tests cover
 * following the adapter state, a full search, connect, send, receive and close run, and the
 * not-found and failed-connection paths.
 */
package b4a.Pilote_TriporteurBT;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.io.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The test plays the HC-05 module: it broadcasts what the radio would and feeds or reads the shared shadow socket. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	static final String HC05 = "98:D3:31:00:00:01";
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	main m;

	ActivityController<main> start() {
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		m = c.get();
		return c;
	}
	void settle(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 30 ms, about three seconds, before the assertion fails.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
	String label() {
		return m._lblstatus.getObject().getText().toString();
	}
	void broadcast(Intent intent) {
		// Runs earlier posts first, so the broadcast meets a settled state.
		shadowOf(Looper.getMainLooper()).idle();
		m.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).runOneTask(); // the receiver alone, before what it starts
	}
	void discover(String... names) {
		m.findViewById(R.id.blt).performClick();
		for (int i = 0; i < names.length; i++) {
			// Only the first name gets the HC05 address; the rest get 00:00:00:00:00:01 and up.
			BluetoothDevice d = ShadowBluetoothDevice.newInstance(i == 0 ? HC05 : "00:00:00:00:00:0" + i);
			shadowOf(d).setName(names[i]);
			broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
		}
	}
	BluetoothSocket socket() throws Exception {
		return adapter.getRemoteDevice(HC05).createRfcommSocketToServiceRecord(null); // one shared socket in the shadows
	}

	@Test
	public void startUpEnablesTheAdapterAndFollowsItsState() {
		start();
		assertTrue(adapter.isEnabled());
		assertEquals("Module Bluetooth disponible...", ShadowToast.getTextOfLatestToast());
		// The adapter is on, but no state broadcast has arrived yet.
		assertFalse(m._bt._stateenabled);
		// 12 is STATE_ON and 11 is STATE_TURNING_ON; the 10 and 13 below are STATE_OFF and
		// STATE_TURNING_OFF.
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 12).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 11));
		assertEquals("Statut actuel: 12", label());
		assertTrue(m._bt._stateenabled);
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 10).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 13));
		assertFalse(m._bt._stateenabled);
	}

	@Test
	public void searchConnectSendReceiveAndClose() throws Exception {
		// Enabling before start makes the helper see the adapter on at once.
		adapter.enable();
		ActivityController<main> c = start();
		assertTrue(m._bt._stateenabled);
		InputStream sent = shadowOf(socket()).getOutputStreamSink();
		// Tapping before any connection must show the toast and write nothing.
		m.findViewById(R.id.avant).performClick();
		assertEquals("Veuillez d'abord vous connecter", ShadowToast.getTextOfLatestToast());
		discover();
		assertEquals("Recherche dispositif en cours", label());
		assertEquals(View.VISIBLE, m._progressbar1.getObject().getVisibility());
		discover("Casque", "HC-05");
		assertEquals("HC-05 trouvé, veuillez patienter.", label());
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertEquals("Connexion à HC-05", label());
		settle(() -> m._connected);
		assertEquals("Module Bluetooth HC05 Connecté", label());
		assertEquals(View.GONE, m._progressbar1.getObject().getVisibility());
		m.findViewById(R.id.gauche).performClick();
		// the first bytes written: the tap before connecting wrote nothing
		assertEquals("gauche\r\n", new String(sent.readNBytes(8), "UTF-8"));
		OutputStream feeder = shadowOf(socket()).getInputStreamFeeder();
		// CR LF ends the line AB, and C stays buffered until the next chunk completes CD with a
		// bare LF.
		feed(feeder, "AB\r\nC");
		settle(() -> label().equals("AB"));
		feed(feeder, "D\n");
		settle(() -> label().equals("CD"));
		feed(feeder, "E\u00c3"); // é's two UTF-8 bytes, in two reads
		// Waits until the lone first byte is held back, so the two halves really come in separate
		// reads.
		settle(() -> m._bt._recbuffer.getLength() > 0);
		feed(feeder, "\u00a9\n");
		settle(() -> label().equals("Eé"));
		// Ending the input stream raises terminated, which clears _connected but leaves the socket
		// open until a pause caused by finishing.
		feeder.close();
		settle(() -> !m._connected);
		assertTrue(socket().isConnected());
		c.pause();
		assertTrue(socket().isConnected());
		m.finish();
		c.pause();
		assertFalse(socket().isConnected());
	}
	static void feed(OutputStream feeder, String text) throws Exception {
		// ISO-8859-1 gives one byte per character below 256, so Ã and © are sent as the bytes 0xC3
		// and 0xA9.
		feeder.write(text.getBytes("ISO-8859-1"));
		feeder.flush();
	}

	@Test
	public void notFoundWaitsForTheMessageBoxThenAFailedConnectionShowsItsError() throws Exception {
		adapter.enable();
		start();
		discover("Casque");
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertEquals("Module HC-05 non détecté", label());
		assertEquals(View.GONE, m._progressbar1.getObject().getVisibility());
		// The helper is suspended until the message box is answered.
		assertFalse(m._bt.ba.waiting.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m._bt.ba.waiting.isEmpty());
		// No connection was tried after the failed search.
		assertFalse(socket().isConnected());
		// Closing the shared socket makes the next connect fail with the message socket closed.
		socket().close();
		// Set by hand so the test can see the failed connection clear it.
		m._connected = true;
		discover("HC-05");
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		settle(() -> !m._connected);
		assertEquals("socket closed", label());
		assertEquals(View.GONE, m._progressbar1.getObject().getVisibility());
		discover("Casque");
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertEquals("Module HC-05 non détecté", label());
	}
}
