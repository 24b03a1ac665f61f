/*
 * Binder interface to a remote eye service for starting and stopping it, reading its connected and
 * running states, checking support, enablement and values by int codes, and selecting the channel.
 */
package com.peldavex.wzplayer.trace.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface EyeRemote extends IInterface {
    public void start() throws RemoteException;
    public void stop() throws RemoteException;
    public boolean isSupported(int e) throws RemoteException;
    public boolean isSupported(int e, int v) throws RemoteException;
    public boolean isEnabled(int e) throws RemoteException;
    public boolean isEnabled(int e, int v) throws RemoteException;
    public int getValue(int e, int v);
    public void setValue(int v) throws RemoteException;
    public boolean isConnected() throws RemoteException;
    public boolean isRunning() throws RemoteException;
    public void setChannelId(String channelId) throws RemoteException;
}
