/*
 * Tracks per-tunnel connection and error states on the NcTunnelInfo entries of ControllerProfile's
 * gateways and passes changes to registered listeners. Setters update the tunnel info, queue a
 * TunnelNotifyData record in NotifyListenersData and wake a background worker. The worker drains
 * the queue and posts each record to the main thread, where listeners get success or failure
 * callbacks. A separate aggregate mTunnelState changes only through clearTunnelError and
 * notifyAutoStartTunnelsFinishListeners. The first getStateManager call creates the singleton and
 * starts its worker thread.
 */
package com.elnerel.etrust.sdk.logic;

import android.os.Handler;
import android.os.Looper;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.GatewayProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;

import java.util.ArrayList;
import java.util.List;

public class TunnelStateManager implements Runnable{

	/**
	 * One queued change: notifyType 1 makes tunnelState meaningful, and any other value is
	 * dispatched as an error using errorState.
	 */
	public static class TunnelNotifyData{
		public int notifyType;//1 隧道状态；2 隧道错误状态
		public TunnelState tunnelState;
		public String tunnelName;
		public TunnelErrorState errorState;
	}

    public enum  TunnelState{DISABLED,CONNECTING,CONNECTED,DISCONNECTING,CONNECTTIMEOUT,UNKOWNERROR}

    public enum TunnelErrorState {NO_ERROR, AUTH_FAILED,TUNNELIPV4VIRTUALIPNOTEXIST,TUNNELIPV6VIRTUALIPNOTEXIST,GENERIC_ERROR}
	public static interface TunnelStateListener{
		public void tunnelSuccessCallback(String tunnelName, TunnelState state);
		public void tunnelFailedCallback(String tunnelName, TunnelErrorState state);
		public void autoStartTunnelsFinishCallback();
	}

    private static TunnelStateManager mSignleInstance = null;
    private final List<TunnelStateListener> mListeners = new ArrayList<>();

    /**
     * Wake-up flag guarded by this object's monitor; it lets the worker tell a real update from a
     * spurious wakeup.
     */
    private volatile boolean mTunnelStateUpdated;

    /**
     * Thread running this manager's run loop, started together with the singleton; the loop never
     * exits.
     */
    private static Thread mConnectionHandler;

    /**
     * Main-looper handler, so every listener callback runs on the UI thread no matter which thread
     * changed the state.
     */
    private final Handler mHandler;
    private TunnelState mTunnelState;
    /**
     * Pending change records: producers append under its lock, and the worker clears it after
     * dispatching.
     */
    private final List<TunnelNotifyData> NotifyListenersData;

    private TunnelStateManager(){
		mHandler = new Handler(Looper.getMainLooper());
    	mTunnelState = TunnelState.DISABLED;
		NotifyListenersData = new ArrayList<TunnelNotifyData>();
    }

    /**
     * The first call creates the instance and starts its worker; later calls return the same
     * instance.
     */
    public static TunnelStateManager getStateManager(){
    	if(mSignleInstance == null){
    		mSignleInstance = new TunnelStateManager();
			// 在单独的线程中运行循环
			mConnectionHandler = new Thread(mSignleInstance);
			mConnectionHandler.start();		
    	}	
		return mSignleInstance;
    }

    /**
     * Posts instead of calling directly, so failures reach listeners on the main thread; an
     * exception from one listener stops delivery of that record to the listeners after it.
     */
    private void notifyFailedListeners( final String tunnelName, final TunnelErrorState errorState){

    	mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
					for (TunnelStateListener mListener : mListeners) {
						DebugLog.log("TunnelStateManager,notifyFailedListeners:" + mListener + ",tunnelname:" + tunnelName + ",errorState:" + errorState);
						mListener.tunnelFailedCallback(tunnelName, errorState);
					}
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    	
    }
	
    private void notifyListeners( final String tunnelName,final TunnelState state){

    	mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
					for (TunnelStateListener mListener : mListeners) {
						DebugLog.log("TunnelStateManager,notifyListeners:" + mListener + ",tunnelname:" + tunnelName + ",state:" + state);
						mListener.tunnelSuccessCallback(tunnelName, state);
					}
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    	
    }

    /**
     * wait and notifyAll require this monitor, hence the synchronized block around setting the
     * flag.
     */
    private void notifyTunnelState() {
        
    	synchronized(this){
    		mTunnelStateUpdated = true;
			notifyAll();
    	}
    }

    //清除隧道错误信息
    public void clearTunnelError(){
    	// Resets only the aggregate state; per-tunnel error states on NcTunnelInfo stay as they
    	// are.
    	mTunnelState = TunnelState.DISABLED;
    }

    public TunnelState getTunnelState(){    	
    	return mTunnelState;
    }

    /**
     * Sets the aggregate state to CONNECTED at once, then notifies listeners on the main thread
     * directly, bypassing the worker queue.
     */
    public void notifyAutoStartTunnelsFinishListeners(){
    	mTunnelState = TunnelState.CONNECTED;
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
				for (TunnelStateListener mListener : mListeners) {
					DebugLog.log("TunnelStateManager,notifyAutoStartTunnelsFinishListeners:" + mListener);
				    mListener.autoStartTunnelsFinishCallback();

				}
            }
        });

    }

    /**
     * Duplicates are not filtered, so a listener registered twice receives each callback twice.
     */
    public void registerListener(final TunnelStateListener listener) {
		DebugLog.log("TunnelStateManager,registerListener:" + listener);
		mListeners.add(listener);
    }

    /**
     * Sleeps until notifyTunnelState sets the flag, dispatches every queued record in insertion
     * order, then resets the flag and waits again.
     */
    public void run(){

		while(true)
        {
    		synchronized(this){
    			try {
					// Looping on the flag guards against spurious wakeups; wait releases this
					// monitor so producers can enter notifyTunnelState.
					while (!mTunnelStateUpdated)
						wait();
					synchronized(NotifyListenersData){
						for(TunnelNotifyData data : NotifyListenersData){
							if(data.notifyType == 1)
								notifyListeners(data.tunnelName,data.tunnelState);
							else
								notifyFailedListeners(data.tunnelName,data.errorState);

						}
						// Iteration and clear happen under one lock, so producers cannot add a
						// record in between that would be cleared without being dispatched.
						NotifyListenersData.clear();
					}
					mTunnelStateUpdated = false;
				} catch (InterruptedException e) {
			        e.printStackTrace();
				}
	         }
        }
       
    }

    /**
     * Queues one record per tunnel whose state actually changes; the worker is woken even when
     * nothing changed, and then no callbacks fire.
     */
    public void setAllTunnelState(TunnelState state) {
		for(GatewayProfile profile:ControllerProfile.getControllerProfile().getGatewayProfiles()) {
			for(int i = 0; i < profile.getNcTunnelInfos().size(); i++)
			{
                NcTunnelInfo tempTunnelInfo = profile.getNcTunnelInfos().get(i);
                if (tempTunnelInfo.getTunnelState() != state)
                {
                    tempTunnelInfo.setTunnelState(state);
                    synchronized(NotifyListenersData){
                        TunnelNotifyData temp = new TunnelNotifyData();
                        temp.notifyType = 1;
                        temp.tunnelName = tempTunnelInfo.getName();
                        temp.tunnelState = state;
                        NotifyListenersData.add(temp);
                    }
                }
            }
		}
        notifyTunnelState();
    }


    /**
     * Updates only the first tunnel whose name matches. With isNotifyListeners false the change is
     * stored silently. Example: tunnel A at NO_ERROR set to AUTH_FAILED with notification queues
     * one type 2 record, and listeners get tunnelFailedCallback(A, AUTH_FAILED).
     */
    public void setTunnelErrorState(String name, TunnelErrorState state, boolean isNotifyListeners) {
        for(GatewayProfile profile:ControllerProfile.getControllerProfile().getGatewayProfiles()) {
            for (NcTunnelInfo tempTunnelInfo : profile.getNcTunnelInfos()) {
                if (tempTunnelInfo.getName().equals(name)) {
					TunnelErrorState originalTunnelState = tempTunnelInfo.getTunnelErrorState();
					if(isNotifyListeners) {
						if (originalTunnelState != state) {

							tempTunnelInfo.setTunnelErrorState(state);

							synchronized (NotifyListenersData) {
								TunnelNotifyData temp = new TunnelNotifyData();
								temp.notifyType = 2;
								temp.tunnelName = tempTunnelInfo.getName();
								temp.errorState = state;
								NotifyListenersData.add(temp);
							}
						}
						notifyTunnelState();
					}
					else{
						if (originalTunnelState != state) {
							tempTunnelInfo.setTunnelErrorState(state);
						}
					}
					// Returns after the first match; a name matching no tunnel falls through both
					// loops and changes nothing.
					return;
                }
            }
        }
    }


    
    
	/**
	 * Same lookup and notification rules as setTunnelErrorState, but for the connection state,
	 * with type 1 records. Example: A moving from CONNECTING to CONNECTED yields
	 * tunnelSuccessCallback(A, CONNECTED) on the main thread, and setting CONNECTED again queues
	 * nothing.
	 */
	public void setTunnelState(String name, TunnelState state, boolean isNotifyListeners){
		for(GatewayProfile profile:ControllerProfile.getControllerProfile().getGatewayProfiles()){
			for(NcTunnelInfo tempTunnelInfo:profile.getNcTunnelInfos()){
				if(tempTunnelInfo.getName().equals(name)){
					TunnelState originalTunnelState = tempTunnelInfo.getTunnelState();
					if(isNotifyListeners) {
						if (originalTunnelState != state) {

							tempTunnelInfo.setTunnelState(state);

							synchronized (NotifyListenersData) {
								TunnelNotifyData temp = new TunnelNotifyData();
								temp.notifyType = 1;
								temp.tunnelName = tempTunnelInfo.getName();
								temp.tunnelState = state;
								NotifyListenersData.add(temp);
							}
						}
						notifyTunnelState();
					}
					else {
						if (originalTunnelState != state) {
							tempTunnelInfo.setTunnelState(state);
						}
					}
					return;
				}
			}
		}

	}

    /**
     * Queues records only for tunnels not already CONNECTING, then wakes the worker once for the
     * whole batch.
     */
    public void setTunnelsStartState(){

		for(GatewayProfile profile:ControllerProfile.getControllerProfile().getGatewayProfiles()){
			for(NcTunnelInfo tempTunnelInfo:profile.getNcTunnelInfos()) {
				
				// Tunnels with negotiate mode 0 are skipped and keep their current state.
				if(tempTunnelInfo.getNegotiateMode() == 0) {
						continue;
				}

				TunnelState originalState = tempTunnelInfo.getTunnelState();
				if(originalState != TunnelState.CONNECTING) {

					tempTunnelInfo.setTunnelState(TunnelState.CONNECTING);

					synchronized(NotifyListenersData) {
						TunnelNotifyData temp = new TunnelNotifyData();
						temp.notifyType = 1;
						temp.tunnelName = tempTunnelInfo.getName();
						temp.tunnelState = TunnelState.CONNECTING;
						NotifyListenersData.add(temp);
					}
				}
			}

		}

		notifyTunnelState();

    }

	/**
	 * ArrayList.remove drops only the first equal entry, so a listener registered twice needs two
	 * calls.
	 */
	public void unregisterListener(final TunnelStateListener listener) {
		DebugLog.log("TunnelStateManager,unregisterListener:" + listener);
		mListeners.remove(listener);
	}
}
