/*
 * Lets a client call the hot-word service in another process as if they were plain method calls.
 * asInterface gives the client a Proxy, which writes each call into a Parcel and sends it through
 * transact. The service's Stub subclass receives it in onTransact, runs the real method and writes
 * the list back. Both sides must agree on DESCRIPTOR, the transaction codes and the order of
 * values in each parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;

/**
 * Binder interface of SearchProtocolService (written out as the aidl tool would): the general hot
 * words and the hot words of one channel.
 */
public interface ISearchService extends IInterface {
    List<HWInfo> getHotWords() throws RemoteException;

    List<HWInfo> getChannelHotWords(String channel) throws RemoteException;

    abstract class Stub extends Binder implements ISearchService {
        private static final String DESCRIPTOR = "org.solrirel.searchprotocol.ISearchService";
        /**
         * Both codes count up from FIRST_CALL_TRANSACTION. The Proxy and onTransact share these
         * constants, so renumbering one side alone breaks every call.
         */
        static final int TRANSACTION_getHotWords = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getChannelHotWords = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISearchService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the service's own process the binder is the Stub itself, so the caller gets
            // it directly and calls skip parceling; any other binder is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISearchService) {
                return (ISearchService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system's query for the interface name, and
                // answering it lets a caller check what this binder is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getHotWords: {
                    // enforceInterface checks the token the Proxy wrote first and throws on a
                    // mismatch before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    List<HWInfo> result = getHotWords();
                    // writeNoException must come before the result, because the Proxy calls
                    // readException before it reads the list.
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getChannelHotWords: {
                    data.enforceInterface(DESCRIPTOR);
                    List<HWInfo> result = getChannelHotWords(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
            }
            // Codes not handled above go to Binder, which handles its own system transactions and
            // otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISearchService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<HWInfo> getHotWords() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getHotWords, data, reply, 0);
                    // readException rethrows an exception the service reported, so a remote
                    // failure surfaces here rather than as an empty list.
                    reply.readException();
                    return reply.createTypedArrayList(HWInfo.CREATOR);
                } finally {
                    // Parcels come from a shared pool, and recycling both in finally returns them
                    // even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<HWInfo> getChannelHotWords(String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The channel is written after the token, in the same order onTransact reads
                    // them.
                    data.writeString(channel);
                    remote.transact(TRANSACTION_getChannelHotWords, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(HWInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
