/*
 * Declares a one-call binder interface, getSteps, for reading the step count across processes.
 * Stub is the base a service extends and returns from onBind, and it answers incoming transactions
 * by calling its own getSteps. A client passes the IBinder it receives to asInterface. In the same
 * process that gives back the stub itself; otherwise it gives a Proxy that packs the call into
 * parcels and reads the answer.
 */
package app.step;

/**
 * The step service's binder interface, in the form the AIDL compiler gives
 * {@code interface StepService { int getSteps(); }}.
 */
public interface StepService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements app.step.StepService {
        /**
         * The token the proxy writes first and the stub checks, so both sides must use the same
         * string.
         */
        private static final java.lang.String DESCRIPTOR = "app.step.StepService";
        /**
         * The first user transaction code; the proxy sends it and onTransact switches on it.
         */
        static final int TRANSACTION_getSteps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an app.step.StepService interface, generating a proxy if
         * needed.
         */
        public static app.step.StepService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process, and then calls skip parceling
            // entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof app.step.StepService))) {
                return ((app.step.StepService) iin);
            }
            return new app.step.StepService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSteps: {
                    // Rejects a parcel whose token is not DESCRIPTOR before any work is done.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSteps();
                    // The status must come before the result, because the proxy reads them in that
                    // order.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Unknown codes fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements app.step.StepService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getSteps() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that blocks until the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_getSteps, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote, before the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public int getSteps() throws android.os.RemoteException;
}
