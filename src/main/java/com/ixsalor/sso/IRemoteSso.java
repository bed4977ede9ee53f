/*
 * Declares two string queries a Binder service answers; each may throw RemoteException when the
 * call fails.
 */
package com.ixsalor.sso;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 跨进程访问 com.sina.sso.RemoteSSO 服务的接口。
 */
public interface IRemoteSso extends IInterface {

	public String getToken() throws RemoteException;

	public String getUserId() throws RemoteException;

}
