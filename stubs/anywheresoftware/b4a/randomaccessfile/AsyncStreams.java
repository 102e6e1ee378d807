// Stand-in for B4A's AsyncStreams: only the members this app calls.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Reads on its own thread and raises event_newdata(bytes), event_terminated at the end and event_error on a failure. */
public class AsyncStreams {
	private volatile boolean open;
	private BA ba;
	private String eventName;
	private InputStream in;
	private OutputStream out;
	private ExecutorService writer;

	public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
		this.ba = ba;
		this.in = in;
		this.out = out;
		this.eventName = eventName;
		writer = Executors.newSingleThreadExecutor();
		open = true;
		Thread reader = new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				for (int n; (n = in.read(buffer)) >= 0; )
					if (reads(in)) ba.raiseEventFromDifferentThread(eventName + "_newdata", (Object) Arrays.copyOf(buffer, n));
				if (reads(in)) ba.raiseEventFromDifferentThread(eventName + "_terminated");
			} catch (IOException e) {
				if (reads(in)) failed(e);
			}
		});
		reader.setDaemon(true);
		reader.start();
	}
	/** False once closed or initialized again on another stream, so an old reader raises nothing. */
	private boolean reads(InputStream stream) {
		return open && in == stream;
	}
	private void failed(IOException e) {
		ba.lastException = e;
		ba.raiseEventFromDifferentThread(eventName + "_error");
	}
	/** Writes on a thread of its own, in call order. */
	public void Write(byte[] data) {
		writer.execute(() -> {
			try {
				out.write(data);
				out.flush();
			} catch (IOException e) {
				if (open) failed(e);
			}
		});
	}
	public void Close() throws IOException {
		open = false;
		writer.shutdown();
		in.close();
		out.close();
	}
	public boolean IsInitialized() {
		return open;
	}
}
