/*
 * Finds a Bluetooth device whose name contains a given text, connects to it over a serial socket
 * and exchanges data through AsyncStreams. Callers run _initialize first, then _startdiscovery;
 * the Admin_DeviceFound handler records a match, Admin_DiscoveryFinished either reports failure or
 * connects, and Serial_Connected opens the stream. Incoming bytes are decoded as UTF-8 and split
 * into lines. Results go back to the caller as delayed calls named from _eventprefix plus
 * _NewText, _Connected or _Terminated. The decoder state (_decoder, _rest, _recbuffer) is shared
 * across chunks, so partial characters and partial lines survive between reads.
 */
package b4a.Pilote_TriporteurBT;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bluetoothasynchstream extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
	/**
	 * Static, so it is filled once by the first instance and then shared by every later instance.
	 */
	private static HashMap<String, Method> htSubs;
	
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _btadmin = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
public anywheresoftware.b4a.objects.Serial _serial = null;
public anywheresoftware.b4a.phone.Phone _phone1 = null;
public Object _callback = null;
public String _eventprefix = "";
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _progressbar1 = null;
public String _devicename = "";
public String _devicefoundname = "";
public boolean _stateenabled = false;
public boolean _busy = false;
public boolean _connecting = false;
public String _devicefoundaddress = "";
public String _charset = "";
public anywheresoftware.b4a.keywords.StringBuilderWrapper _recbuffer = null;
public String _lastmessage = "";
public java.nio.charset.CharsetDecoder _decoder = null;
public java.nio.ByteBuffer _rest = null;
public b4a.Pilote_TriporteurBT.main _main = null;
public b4a.Pilote_TriporteurBT.starter _starter = null;

/**
 * The BA object is created only once per instance, but class_globals runs on every call, so
 * calling _initialize again resets all fields to their defaults.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.Pilote_TriporteurBT.bluetoothasynchstream");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", b4a.Pilote_TriporteurBT.bluetoothasynchstream.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}

  /**
   * The match is a substring test, so with an empty _devicename every device matches, because
   * contains("") is true. A later match overwrites the name and address recorded by an earlier
   * one.
   */
  public String _admin_devicefound(String _name,String _macaddress) throws Exception{
__c.LogImpl("01769473",_name+":"+_macaddress,0);
if (_name.contains(_devicename)) { 
__c.LogImpl("01769475",_devicename+" trouvé",0);
_devicefoundname = _name;
_devicefoundaddress = _macaddress;
// Older Android versions stop the discovery as soon as the device is found
if (_phone1.getSdkVersion()<=android.os.Build.VERSION_CODES.N) { 
_btadmin.CancelDiscovery();
_lblstatus.setText(BA.ObjectToCharSequence(_devicename+" trouvé"));
 }else {
_lblstatus.setText(BA.ObjectToCharSequence(_devicename+" trouvé, veuillez patienter."));
 };
 };
return "";
}
/**
 * Runs as a resumable state machine so that it can suspend on the message box without blocking the
 * thread.
 */
public void  _admin_discoveryfinished() throws Exception{
ResumableSub_Admin_DiscoveryFinished rsub = new ResumableSub_Admin_DiscoveryFinished(this);
rsub.resume(ba, null);
}
public static class ResumableSub_Admin_DiscoveryFinished extends BA.ResumableSub {

public ResumableSub_Admin_DiscoveryFinished(b4a.Pilote_TriporteurBT.bluetoothasynchstream parent) {
this.parent = parent;
}
b4a.Pilote_TriporteurBT.bluetoothasynchstream parent;
int _result = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return ;

case 0:
this.state = 1;
if (true) break;

case 1:
// Either the device was not found, or connect to the address found during discovery
this.state = 6;
// _startdiscovery clears this name, so it is empty only when no device matched during this
// discovery.
if (parent._devicefoundname.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent._lblstatus.setText(BA.ObjectToCharSequence("Module "+parent._devicename+" non détecté"));
parent._progressbar1.setVisible(parent.__c.False);
_icon = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), parent.__c.Null);
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Le Module Bluetooth HC-05 ne semble pas être alimenté, allumez le triporteur, la mini-led rouge du module doit clignoter rapidement puis appuyer de nouveau sur le bouton «Connexion»."),BA.ObjectToCharSequence("Vérifiez l'alimentation du module"),"OK","","",_icon,ba,true);
// Suspends until the message box is closed
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 7;
return;
case 7:
this.state = 6;
_result = (Integer) result[0];
;
if (true) break;

case 6:
this.state = 9;
;
if (true) break;

case 5:
this.state = 6;
parent._lblstatus.setText(BA.ObjectToCharSequence("Connexion à "+parent._devicename));
parent._serial.Connect(ba,parent._devicefoundaddress);
if (true) break;

case 9:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
public void  _msgbox_result(int _res) throws Exception{
}
public String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
__c.LogImpl("01900545","Changement de statut: "+BA.NumberToString(_newstate),0);
_lblstatus.setText(BA.ObjectToCharSequence("Statut actuel: "+BA.NumberToString(_newstate)));
// True only when the new state equals STATE_ON; any other state, including intermediate ones, sets
// it to false.
_stateenabled = _newstate==_btadmin.STATE_ON;
return "";
}
public String  _ast_newtext(String _text) throws Exception{
__c.CallSubDelayed2(ba,_callback,_eventprefix+"_NewText",_text);
__c.LogImpl("02162690",_text,0);
return "";
}
/**
 * The stream is closed before Terminated is raised; the delayed call runs after this event handler
 * returns.
 */
public String  _astreams_error() throws Exception{
__c.LogImpl("02490369","error: "+BA.ObjectToString(__c.LastException(ba)),0);
_astreams.Close();
__c.CallSubDelayed(ba,_callback,_eventprefix+"_Terminated");
return "";
}
public String  _astreams_newdata(byte[] _buffer) throws Exception{
int _start = 0;
String _res = "";
int _index = 0;
int _i = 0;
char _c = '\0';
// The output has the same capacity as the input because a UTF-8 byte never decodes to more than
// one char.
java.nio.ByteBuffer _in = java.nio.ByteBuffer.allocate(_rest.remaining()+_buffer.length);
java.nio.CharBuffer _out = java.nio.CharBuffer.allocate(_in.capacity());
// The length before appending marks where new text starts; older text was already scanned and held
// no line end.
_start = _recbuffer.getLength();
// Bytes of a character that the chunk ends in the middle of stay in _rest for the next chunk
_in.put(_rest).put(_buffer).flip();
// With endOfInput false, a truncated multibyte sequence at the end is left undecoded in _in, and
// keeping _in as _rest carries those bytes into the next call.
_decoder.decode(_in,_out,false);
_rest = _in;
_recbuffer.Append(_out.flip().toString());
_res = _recbuffer.ToString();
_index = 0;
// Splits the buffered text into lines ended by LF, CR or CRLF; the rest stays buffered
{
final int step2 = 1;
final int limit2 = _res.length()-1;
_i = _start ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_c = _res.charAt(_i);
// Handles CRLF split across chunks. If "AB\r" arrives, "AB" is emitted and the buffer is emptied.
// If "\nCD\n" follows, the LF at index 0 only moves _index to 1, and the next LF emits "CD"
// instead of an empty line.
if (_i==0 && _c==__c.Chr(0x0A)) { 
_index = 1;
 }else if(_c==__c.Chr(0x0A)) { 
__c.CallSubDelayed2(ba,_callback,_eventprefix+"_NewText",_res.substring(_index,_i));
_index = _i+1;
 }else if(_c==__c.Chr(0x0D)) { 
__c.CallSubDelayed2(ba,_callback,_eventprefix+"_NewText",_res.substring(_index,_i));
// Skips the LF of a CRLF inside one chunk so that the pair ends a single line.
if (_i<_res.length()-1 && _res.charAt(_i+1)==__c.Chr(0x0A)) { 
_i = _i+1;
 };
_index = _i+1;
 };
 }
};
// Drops only the characters up to the last line end; if no terminator arrived, all the text stays
// buffered.
if (_index>0) { 
_recbuffer.Remove(0,_index);};
return "";
}
public String  _astreams_terminated() throws Exception{
__c.CallSubDelayed(ba,_callback,_eventprefix+"_Terminated");
return "";
}
public String  _class_globals() throws Exception{
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serial = new anywheresoftware.b4a.objects.Serial();
_phone1 = new anywheresoftware.b4a.phone.Phone();
_callback = new Object();
_eventprefix = "";
_lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
_progressbar1 = new anywheresoftware.b4a.objects.ProgressBarWrapper();
_devicename = "";
_devicefoundname = "";
_stateenabled = false;
_busy = false;
_connecting = false;
_devicefoundaddress = "";
// The same charset is used to encode outgoing text in _sendtext and _sendstring.
_charset = "UTF-8";
// Malformed input becomes a replacement char, so bad bytes do not stop decoding.
_decoder = java.nio.charset.Charset.forName(_charset).newDecoder().onMalformedInput(java.nio.charset.CodingErrorAction.REPLACE);
_rest = java.nio.ByteBuffer.allocate(0);
_recbuffer = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_lastmessage = "";
return "";
}
public String  _closestreams() throws Exception{
_astreams.Close();
return "";
}
public String  _startdiscovery(String _device) throws Exception{
_devicename = _device;
_devicefoundname = "";
// On failure only the label changes; the progress bar is shown only when discovery actually
// starts.
if (_btadmin.StartDiscovery()==__c.False) { 
_lblstatus.setText(BA.ObjectToCharSequence("Erreur du processus de recherche"));
 }else {
_lblstatus.setText(BA.ObjectToCharSequence("Recherche dispositif en cours"));
_progressbar1.setVisible(__c.True);
 };
return "";
}
/**
 * Each object is closed only if it was initialized, so this can be called before any connection
 * exists.
 */
public String  _disconnectall() throws Exception{
if (_astreams.IsInitialized()) { 
_astreams.Close();
 };
if (_serial.IsInitialized()) { 
_serial.Disconnect();
 };
return "";
}
/**
 * Must be called before any other method. The callback and prefix are assigned after
 * innerInitialize because class_globals would overwrite them. The "Admin" and "Serial" prefixes
 * route events to the Admin_ and Serial_ handlers.
 */
public String  _initialize(BA ba,Object _callback,String _eventprefix,anywheresoftware.b4a.objects.LabelWrapper _lblstatus1,anywheresoftware.b4a.objects.ProgressBarWrapper _progressbar) throws Exception{
innerInitialize(ba);
this._callback = _callback;
this._eventprefix = _eventprefix;
_lblstatus = _lblstatus1;
_btadmin.Initialize(this.ba,"Admin");
_serial.Initialize("Serial");
_progressbar1 = _progressbar;
_recbuffer.Initialize();
// If Bluetooth has to be enabled here, _stateenabled stays false until Admin_StateChanged reports
// STATE_ON.
if (_btadmin.IsEnabled()==__c.False) { 
if (_btadmin.Enable()==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Module Bluetooth non disponible"),__c.True);
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Module Bluetooth disponible..."),__c.False);
 };
 }else {
_stateenabled = __c.True;
 };
return "";
}
public String  _sendbytes(byte[] _data) throws Exception{
_astreams.Write(_data);
return "";
}
public String  _sendtext(String _txt) throws Exception{
_astreams.Write(_txt.getBytes(_charset));
return "";
}
public String  _serial_connected(boolean _success) throws Exception{
String _message = "";
if (_success) { 
// A stream left from an earlier connection is closed before a new one is built on the fresh socket
// streams. The "Astreams" prefix routes data to _astreams_newdata.
if (_astreams.IsInitialized()) { 
_astreams.Close();};
_astreams.Initialize(ba,_serial.getInputStream(),_serial.getOutputStream(),"Astreams");
_message = "Module Bluetooth HC05 Connecté";
 }else {
__c.LogImpl("01966089",__c.LastException(ba).getMessage(),0);
_message = __c.LastException(ba).getMessage();
 };
_progressbar1.setVisible(__c.False);
_lblstatus.setText(BA.ObjectToCharSequence(_message));
// Connected is raised for both outcomes; the flag tells the callback which one happened.
__c.CallSubDelayed2(ba,_callback,_eventprefix+"_Connected",_success);
return "";
}
public String  _sendrawbytes(byte[] _data) throws Exception{
_astreams.Write(_data);
return "";
}
public String  _sendstring(String _msg) throws Exception{
_astreams.Write(_msg.getBytes(_charset));
return "";
}
/**
 * For every name it only records the sender and returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
