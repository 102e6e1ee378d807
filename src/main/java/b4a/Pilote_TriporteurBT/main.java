/*
 * Drives a Bluetooth module from the pilot screen. onCreate sets up the BA event host, then loads
 * the layout and hands the status label and progress bar to the bluetoothasynchstream helper under
 * the event prefix BT. The helper calls back by name into bt_connected, bt_newtext and
 * bt_terminated, which keep _connected and the label current. _envoyer checks _connected before
 * each write.
 */
package b4a.Pilote_TriporteurBT;

import anywheresoftware.b4a.BA;

public class main extends android.app.Activity {
public BA activityBA;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.Pilote_TriporteurBT.bluetoothasynchstream _bt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _progressbar1 = null;
public boolean _connected = false;

@Override
public void onCreate(android.os.Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
BA.applicationContext = getApplicationContext();
activityBA = new BA(this, this);
// Registers the _-prefixed methods, so events raised by name, such as bt_newtext, reach them.
activityBA.loadHtSubs(this.getClass());
__c = new anywheresoftware.b4a.keywords.Common();
_bt = new b4a.Pilote_TriporteurBT.bluetoothasynchstream();
try {
_activity_create(true);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
@Override
public void onPause() {
super.onPause();
try {
_activity_pause(isFinishing());
} catch (Exception e) {
throw new RuntimeException(e);
}
}
public String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.LoadLayout("main",activityBA);
// LoadLayout must come first, because it fills _lblstatus and _progressbar1, which are still null
// before it.
_bt._initialize(activityBA,this,"BT",_lblstatus,_progressbar1);
return "";
}
public String  _activity_pause(boolean _userclosed) throws Exception{
// isFinishing is true only when the activity is closing, so the link survives an ordinary pause.
if (_userclosed) { 
_bt._disconnectall();
 };
return "";
}
public String  _blt_click() throws Exception{
_bt._startdiscovery("HC-05");
return "";
}
public String  _bt_connected(boolean _success) throws Exception{
// A failed connection passes false, so later commands show the toast instead of writing.
_connected = _success;
return "";
}
public String  _bt_newtext(String _text) throws Exception{
_lblstatus.setText(BA.ObjectToCharSequence(_text));
return "";
}
public String  _bt_terminated() throws Exception{
_connected = __c.False;
_lblstatus.setText(BA.ObjectToCharSequence("Module Bluetooth HC05 déconnecté"));
return "";
}
// Each control button sends its own name ended by CR LF, once the link is up.
public String  _envoyer(String _commande) throws Exception{
if (_connected) { 
// For avant this writes seven characters: avant, then CR, then LF.
_bt._sendtext(_commande+__c.Chr(13)+__c.Chr(10));
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Veuillez d'abord vous connecter"),__c.False);
 };
return "";
}
public String  _lights_click() throws Exception{
_envoyer("lights");
return "";
}
public String  _avant_click() throws Exception{
_envoyer("avant");
return "";
}
public String  _klaxon_click() throws Exception{
_envoyer("klaxon");
return "";
}
public String  _gauche_click() throws Exception{
_envoyer("gauche");
return "";
}
public String  _stop_click() throws Exception{
_envoyer("stop");
return "";
}
public String  _droite_click() throws Exception{
_envoyer("droite");
return "";
}
public String  _huit_click() throws Exception{
_envoyer("huit");
return "";
}
public String  _arriere_click() throws Exception{
_envoyer("arriere");
return "";
}
}
