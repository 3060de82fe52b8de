/* Stand-in replacing androidx.core's one class NotificationCompat$Style: here a Tink key factory (parse, validate, create). */
package androidx.core.app;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import java.security.GeneralSecurityException;

/**
 * androidx.core's NotificationCompat.Style declares none of these abstract methods.
 */
public abstract class NotificationCompat$Style {
    public abstract AbstractMessageLite parseKeyFormat(ByteString format) throws InvalidProtocolBufferException;

    public abstract void validateKeyFormat(AbstractMessageLite format) throws GeneralSecurityException;

    public abstract AbstractMessageLite createKey(AbstractMessageLite format) throws GeneralSecurityException;
}
