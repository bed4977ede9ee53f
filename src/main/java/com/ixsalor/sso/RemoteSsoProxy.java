/*
 * Client side of a Binder interface. Each call takes two pooled Parcels, writes the interface
 * token, sends a numbered transaction through the wrapped IBinder, rethrows any exception the far
 * side reported, then reads one string back.
 */
package com.ixsalor.sso;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteSsoProxy implements IRemoteSso {

	/**
	 * The descriptor and both codes must equal the stub's values, or the stub rejects or ignores
	 * the call.
	 */
	private static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";
	private static final int TRANSACTION_getToken = 1;
	private static final int TRANSACTION_getUserId = 2;

	RemoteSsoProxy(IBinder remote) {
		mRemote = remote;
	}

	private IBinder mRemote;

	@Override
	public IBinder asBinder() {

		return mRemote;

	}

	@Override
	public String getToken() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION_getToken, _data, _reply, 0);
			// Must come before readString, because the reply starts with the exception header the
			// stub writes.
			_reply.readException();
			_result = _reply.readString();
		} finally {
			// Both parcels go back to the pool even when transact throws.
			_reply.recycle();
			_data.recycle();
		}
		return _result;

	}

	@Override
	public String getUserId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACTION_getUserId, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;

	}
}
