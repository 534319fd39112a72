/*
 * Defines a Binder interface with one call, onPushReceived, which takes no arguments. The
 * receiving side extends Stub, which dispatches incoming transactions. asInterface gives callers
 * either that local Stub or a Proxy that sends the call across processes without waiting.
 */
package com.cyvirix.android.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExtension extends IInterface
{
	public static abstract class Stub extends Binder implements IExtension
	{
		private static final String DESCRIPTOR = "com.cyvirix.android.api.IExtension";
		/**
		 * Caller and callee must agree on this code.
		 */
		static final int TRANSACTION_onPushReceived = IBinder.FIRST_CALL_TRANSACTION;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static IExtension asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			// A binder from this process yields the Stub itself, so calls skip parceling; only
			// remote binders get a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IExtension)) {
				return (IExtension)iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code) {
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;

				case TRANSACTION_onPushReceived:
					// Rejects a parcel whose interface token differs from the one the proxy writes
					// first.
					data.enforceInterface(DESCRIPTOR);
					onPushReceived();
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IExtension
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public void onPushReceived() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// FLAG_ONEWAY returns without waiting for the remote method, so no reply
					// parcel is passed.
					mRemote.transact(TRANSACTION_onPushReceived, _data, null, IBinder.FLAG_ONEWAY);

				} finally {
					_data.recycle();
				}
			}
		}
	}

	public abstract void onPushReceived() throws RemoteException;
}
