// Stand-in for B4A's Serial and BluetoothAdmin: only the members this app calls.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/** Wraps the RFCOMM socket to the serial-port profile once Connect is called. */
public class Serial extends AbsObjectWrapper<BluetoothSocket> {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName;
	}
	/** Connects off the main thread, then raises event_connected(success) on ba. */
	public void Connect(BA ba, String macAddress) throws IOException {
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		setObject(socket);
		new Thread(() -> {
			boolean success = true;
			try {
				socket.connect();
			} catch (IOException e) {
				ba.lastException = e;
				success = false;
			}
			ba.raiseEventFromDifferentThread(eventName + "_connected", success);
		}).start();
	}
	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}
	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}
	public void Disconnect() throws IOException {
		getObject().close();
	}

	public static class BluetoothAdmin {
		public final int STATE_ON = BluetoothAdapter.STATE_ON;
		private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		/** Raises event_devicefound(name, mac), event_discoveryfinished and event_statechanged(new, old) on ba. */
		public void Initialize(BA ba, String eventName) {
			// Only these three broadcasts are listened for, so this stub never raises
			// discoverystarted, unlike B4A's BluetoothAdmin, which has that event.
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			ba.context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(BluetoothDevice.ACTION_FOUND)) {
						BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						ba.raiseEvent2(null, false, eventName + "_devicefound", false, String.valueOf(d.getName()), d.getAddress());
					} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
						ba.raiseEvent2(null, false, eventName + "_discoveryfinished", false);
					else
						ba.raiseEvent2(null, false, eventName + "_statechanged", false, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0),
								intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0));
				}
			}, filter);
		}
		public boolean IsEnabled() {
			return adapter.isEnabled();
		}
		public boolean Enable() {
			return adapter.enable();
		}
		public boolean StartDiscovery() {
			return adapter.startDiscovery();
		}
		public boolean CancelDiscovery() {
			return adapter.cancelDiscovery();
		}
	}
}
