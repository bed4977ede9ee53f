/*
 * Server side of the same Binder interface, where a subclass supplies getToken and getUserId.
 * onTransact matches each incoming code, checks the interface token, calls the matching method,
 * then writes a no-exception header and its string result. asInterface gives callers either the
 * local object or a proxy.
 */
package com.ixsalor.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteSsoStub extends Binder implements IRemoteSso {

	private static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";
	private static final int TRANSACTION_getToken = 1;
	private static final int TRANSACTION_getUserId = 2;

	/** Cast an IBinder object into an RemoteSSO interface, generating a proxy if needed. */
	public static IRemoteSso asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null)
			return null;

		// A matching local object is returned directly with no parcelling; any other binder is
		// wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && (iin instanceof IRemoteSso)) {
			return (IRemoteSso) iin;
		}

		return new RemoteSsoProxy(obj);

	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {

		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getToken: {
			// Throws SecurityException when the caller's token differs from the descriptor.
			data.enforceInterface(DESCRIPTOR);
			String _result = this.getToken();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_getUserId: {
			data.enforceInterface(DESCRIPTOR);
			String _result = this.getUserId();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);

	}
}
