/*
 * Android service that runs a TraceEngine and broadcasts EyeMsg objects as intents on a
 * channel-specific action. The handler and the last created service instance are static, so
 * engines and sendEyeMsg share them across calls. startEngine replaces any existing engine and
 * hands the shared handler to the new one. stopEngine stops the engine and clears that handler's
 * pending work. onCreate must have run before sendEyeMsg, because the broadcast's action and its
 * sender both come from instance.
 */
package com.peldavex.wzplayer.trace.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.peldavex.wzplayer.trace.TraceConfig;
import com.peldavex.wzplayer.trace.TraceEngine;

public class EyeCameraService extends Service {
    
	/**
	 * Created when the class loads, and shared by every engine this class starts.
	 */
	static Handler handler = new ServiceHandler();
	
    public static final String SERVICE_ACTION_PREFIX = "peldavex.eye.service.";
    public static final String MSG_ACTION_PREFIX = "peldavex.eye.msg.";
    
    String channelId = "";
	/**
	 * Assigned in onCreate, and read by the static sendEyeMsg to build the action and send the
	 * broadcast.
	 */
	static EyeCameraService instance;
    TraceConfig config;
    TraceEngine engine;
    
    // Replaces any running engine with a fresh one reporting to the shared handler.
    static void startEngine(EyeCameraService service) {
        Log.d("EyeCameraService", "Eye EyeCameraService:" + android.os.Process.myPid());
        if (service.engine != null) {
            service.engine.stop();
            service.engine = null;
        }
        service.engine = new TraceEngine(handler);
        service.config = TraceEngine.getConfig();
        service.engine.start();
    }

    // Broadcasts the message to receivers listening on this service's channel.
    static void sendEyeMsg(EyeMsg msg) {
        Log.d("EyeCameraService", "Eye Send Eye Message." + instance.channelId);
        Intent intent = new Intent(MSG_ACTION_PREFIX + instance.channelId);
        Bundle bundle = new Bundle();
        // Receivers read the message back under the key "msg", and putSerializable requires EyeMsg
        // to be Serializable.
        bundle.putSerializable("msg", msg);
        intent.putExtras(bundle);
        if (instance != null) {
            instance.sendBroadcast(intent);
        }
    }

    static void stopEngine(EyeCameraService service) {
        // Requires an engine that startEngine has already set, and leaves the field pointing at
        // the stopped engine.
        service.engine.stop();
        try {
            // A null token removes every pending callback and message on the shared handler,
            // including any posted by earlier engines.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {}
    }
    
    @Override
    public IBinder onBind(Intent intent) { 
       // The binder is created lazily on the first bind and returned again on each later bind.
       if(binder == null){ binder = new ServiceBinder(this); }
       Log.d("EyeCameraService", "Eye EyeCameraService");
       return binder; 
    }
    private ServiceBinder binder; 
    
    @Override
    public void onCreate(){
    	super.onCreate();
		instance = this;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
    	intent.getExtras();
		// START_NOT_STICKY tells the system not to recreate the service after it is killed unless
		// intents are still pending.
		return START_NOT_STICKY; 
    }

}
