/*
 * Represents certificate bytes that answer binder transactions and compare by content. The
 * constructor fixes a hash of the 25-byte input, which hashCode returns and transaction code 2
 * sends back. Subclasses supply the bytes through getCertificateBytes, which code 1 and equals
 * use.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends BinderBase implements IInterface {
    public final int cachedHash;

    public CertificateData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // Only a 25-byte array is accepted; any other length ends construction with an exception,
        // so cachedHash is set only for valid input.
        if (bytes.length != 25) {
            FunctionWrapper.fail();
            throw null;
        }
        this.cachedHash = Arrays.hashCode(bytes);
    }

    public static byte[] toByteArray(String str) {
        try {
            // ISO-8859-1 maps characters 0 to 255 to one byte each, and every Java platform must
            // support it, so the AssertionError branch is not expected to run.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override // unnamed.BinderBase
    public final boolean handleTransaction(int code, Parcel data, Parcel reply) {
        // Code 1 replies with the certificate bytes wrapped as a binder and code 2 with the cached
        // hash; any other code returns false without writing a reply.
        if (code == 1) {
            WrappedObject wrapped = new WrappedObject(getCertificateBytes());
            reply.writeNoException();
            reply.writeStrongBinder(wrapped);
        } else if (code != 2) {
            return false;
        } else {
            reply.writeNoException();
            reply.writeInt(this.cachedHash);
        }
        return true;
    }

    public abstract byte[] getCertificateBytes();

    @Override // java.lang.Object
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof CertificateData)) {
            try {
                CertificateData certificateData = (CertificateData) obj;
                // Differing hashes settle the result cheaply; only equal hashes go on to the full
                // byte comparison.
                if (certificateData.cachedHash != this.cachedHash) {
                    return false;
                }
                // never taken; keeps the RemoteException handler valid
                if (false) {
                    throw new RemoteException();
                }
                byte[] otherBytes = certificateData.getCertificateBytes();
                byte[] unwrapped = (byte[]) WrappedObject.unwrap(new WrappedObject(otherBytes));
                return Arrays.equals(getCertificateBytes(), unwrapped);
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            }
        }
        return false;
    }
}
