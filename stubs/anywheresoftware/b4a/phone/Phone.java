// Stand-in for B4A's Phone: only the members this app calls.
package anywheresoftware.b4a.phone;

public class Phone {
	public int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
}
