/*
 * Declares a Binder interface with two calls, an auth token and auth info, each returning a
 * string, plus the stub and proxy that carry them between processes. The proxy writes the
 * descriptor, sends code 1 or 2, and reads an exception header and then a string. onTransact
 * checks the same descriptor and dispatches on the same codes, so both sides must agree on them.
 */
package com.sina.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteSsoService extends IInterface {

	String getAuthToken() throws RemoteException;
	
	String getAuthInfo() throws RemoteException;

	static abstract class RemoteSsoStub extends Binder implements
			RemoteSsoService {

		/**
		 * Returns null for a null binder, the local object when one is attached under the
		 * descriptor in this process, and a proxy otherwise.
		 */
		public static RemoteSsoService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface iin = obj
					.queryLocalInterface("com.sina.sso.RemoteSSO");
			if (iin != null && iin instanceof RemoteSsoService) {
				return (RemoteSsoService) iin;
			}

			return new RemoteSsoProxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("com.sina.sso.RemoteSSO");
				return true;

			case 1: {
				// Throws when the caller's leading token is not this descriptor, rather than
				// misreading the rest of the parcel.
				data.enforceInterface("com.sina.sso.RemoteSSO");
				String _result = getAuthToken();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case 2: {
				data.enforceInterface("com.sina.sso.RemoteSSO");
				String _result = getAuthInfo();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class RemoteSsoProxy implements RemoteSsoService {
			private IBinder mRemote;

			RemoteSsoProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public String getAuthToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken("com.sina.sso.RemoteSSO");
					// Flag 0 makes a blocking two-way call, so the reply is filled in when
					// transact returns.
					mRemote.transact(1, _data, _reply,
							0);
					// Rethrows any exception the service wrote before the string is read; the
					// finally block recycles both parcels whether the call succeeds or fails.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getAuthInfo() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken("com.sina.sso.RemoteSSO");
					mRemote.transact(2, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
