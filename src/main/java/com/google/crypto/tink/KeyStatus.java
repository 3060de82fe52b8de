/*
 * Serves three roles, chosen by what name holds. The ENABLED, DISABLED and DESTROYED constants
 * carry a String name and print it. An instance whose name is a Keyset$Builder adds newly
 * generated keys to that builder and builds a keyset from it. An instance built from a
 * KeyTypeManager turns a serialized key format into KeyData. addNewKey drives the keyset path:
 * Registry.newKeyData makes the key material, createKeysetKey wraps it with an unused random id,
 * and the key is stored in the builder, which keyIdExists and getKeysetHandle then read. The
 * keyset methods lock on this, so concurrent additions are serialized.
 */
package com.google.crypto.tink;

import androidx.core.app.NotificationCompat$Style;

import coil3.ImageLoader$Builder;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyData$KeyMaterialType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.Keyset$Builder;
import com.google.crypto.tink.proto.Keyset$Key;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ByteString$LiteralByteString;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream$ArrayEncoder;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$Builder;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Collections;

public final class KeyStatus {
    /** The key is enabled and can be used to encrypt and decrypt */
    public static final KeyStatus ENABLED = new KeyStatus(0, "ENABLED");

    /** The key is disabled and cannot be used for encryption and decryption */
    public static final KeyStatus DISABLED = new KeyStatus(0, "DISABLED");

    /** The key is destroyed and can be deleted completely from the keyset */
    public static final KeyStatus DESTROYED = new KeyStatus(0, "DESTROYED");

    /** Selects the role of this instance; 0 marks a plain status whose name is a string. */
    public final int classId;

    /**
     * Payload that depends on the role: a String name when classId is 0, a KeyTypeManager when
     * classId is 2, and a Keyset$Builder for addNewKey, createKeysetKey, keyIdExists and
     * getKeysetHandle. Each method casts it without checking, so calling a method meant for
     * another role throws ClassCastException.
     */
    public final Object name;

    /**
     * Stores the role and payload as given; classId 0 with a String makes toString return that
     * string.
     */
    public KeyStatus(int classId, Object name) {
        this.classId = classId;
        this.name = name;
    }

    public synchronized void addNewKey(
            com.google.crypto.tink.proto.KeyTemplate keyTemplate)
            throws GeneralSecurityException {
        Keyset$Key key;
        synchronized (this) {
            // Key data comes from Registry.newKeyData for the template, and the template's own
            // output prefix type is passed on, so an UNKNOWN_PREFIX template fails inside
            // createKeysetKey before anything is added.
            key =
                    createKeysetKey(
                            Registry.newKeyData(keyTemplate), keyTemplate.getOutputPrefixType());
        }
        GeneratedMessageLite$Builder keysetBuilder = (Keyset$Builder) name;
        // copyOnWrite runs before the change, so the builder's instance can be modified without
        // altering a Keyset already built from it; the new key is then handed to
        // Keyset._access$1700 together with that instance.
        keysetBuilder.copyOnWrite();
        Keyset._access$1700((Keyset) keysetBuilder.instance, key);
    }

    public synchronized Keyset$Key createKeysetKey(KeyData keyData, OutputPrefixType outputPrefixType)
            throws GeneralSecurityException {
        int randKeyId;
        synchronized (this) {
            // Draws random ids until one is not used by any key in the builder; with an empty
            // keyset the first draw is accepted. addNewKey also holds the lock on this, so no
            // other keyset call can add a key between this check and the insertion.
            do {
                randKeyId = com.google.crypto.tink.internal.Util.randKeyId();
            } while (keyIdExists(randKeyId));
        }
        // The prefix type is checked only after an id has been chosen; UNKNOWN_PREFIX is rejected
        // with GeneralSecurityException and no key is returned.
        if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
            throw new GeneralSecurityException("unknown output prefix type");
        }
        GeneratedMessageLite$Builder builder = Keyset$Key.newBuilder();
        // Each setter is preceded by copyOnWrite. The setters apply the key data, the chosen id,
        // one argument-less call to _access$500 and the output prefix type, and build then returns
        // the finished key.
        builder.copyOnWrite();
        Keyset$Key._access$100((Keyset$Key) builder.instance, keyData);
        builder.copyOnWrite();
        Keyset$Key._access$700((Keyset$Key) builder.instance, randKeyId);
        builder.copyOnWrite();
        Keyset$Key._access$500((Keyset$Key) builder.instance);
        builder.copyOnWrite();
        Keyset$Key._access$1000((Keyset$Key) builder.instance, outputPrefixType);
        return (Keyset$Key) builder.build();
    }

    public synchronized ImageLoader$Builder getKeysetHandle()
            throws GeneralSecurityException {
        // Builds a Keyset from the builder's current contents on every call, so keys added later
        // appear only in handles taken afterwards. The keyset is then passed to
        // ImageLoader$Builder.fromKeyset.
        return ImageLoader$Builder.fromKeyset(
                (Keyset) ((Keyset$Builder) this.name).build());
    }

    public boolean keyIdExists(final int keyId) {
        synchronized (this) {
            // Linear scan over the builder's current keys through an unmodifiable view; it returns
            // true on the first matching id and false for an empty keyset.
            for (Object key :
                    Collections.unmodifiableList(
                            ((Keyset) ((Keyset$Builder) this.name).instance).getKeyList())) {
                if (((Keyset$Key) key).getKeyId() == keyId) {
                    return true;
                }
            }
            return false;
        }
    }

    public KeyData newKeyData(ByteString keyFormat)
            throws GeneralSecurityException {
        // Needs the classId 2 role: name is cast to KeyTypeManager, whose key factory parses,
        // validates and creates the key before it is serialized into KeyData.
        KeyTypeManager keyManager = (KeyTypeManager) name;
        try {
            NotificationCompat$Style keyFactory = keyManager.keyFactory();
            AbstractMessageLite format = keyFactory.parseKeyFormat(keyFormat);
            // Validation runs before createKey, so an invalid format fails without creating any
            // key material.
            keyFactory.validateKeyFormat(format);
            AbstractMessageLite key = keyFactory.createKey(format);
            GeneratedMessageLite$Builder builder = KeyData.newBuilder();
            String keyType = keyManager.getKeyType();
            builder.copyOnWrite();
            KeyData._access$100((KeyData) builder.instance, keyType);
            ByteString$LiteralByteString serializedKey;
            try {
                // Serializes into an array sized exactly by getSerializedSize. After writeTo, the
                // encoder must have no space left, meaning limit minus position is zero; otherwise
                // IllegalStateException is thrown. For example, a size of 34 requires exactly 34
                // bytes to be written.
                int serializedSize = ((GeneratedMessageLite) key).getSerializedSize(null);
                byte[] bytes = new byte[serializedSize];
                CodedOutputStream$ArrayEncoder encoder = new CodedOutputStream$ArrayEncoder(bytes, serializedSize);
                key.writeTo(encoder);
                if (encoder.limit - encoder.position != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                serializedKey = new ByteString$LiteralByteString(bytes);
            } catch (IOException e) {
                throw new RuntimeException(key.getSerializingExceptionMessage("ByteString"), e);
            }
            builder.copyOnWrite();
            KeyData._access$400((KeyData) builder.instance, serializedKey);
            KeyData$KeyMaterialType keyMaterialType = keyManager.keyMaterialType();
            builder.copyOnWrite();
            KeyData._access$700((KeyData) builder.instance, keyMaterialType);
            return (KeyData) builder.build();
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    @Override
    public String toString() {
        // Only classId 0 instances print their String name; the other roles use Object's default
        // form, because their name is not a String.
        switch (classId) {
            case 0:
                return (String) name;
            default:
                return super.toString();
        }
    }

    /**
     * Accepts the manager only if its factories map has outputPrimitiveClass as a key. Void.class
     * is always accepted, even for a manager with no factories. A mismatch throws
     * IllegalArgumentException before name is set.
     */
    public KeyStatus(KeyTypeManager internalKeyManager, Class outputPrimitiveClass) {
        this.classId = 2;
        if (!internalKeyManager.factories.keySet().contains(outputPrimitiveClass)
                && !Void.class.equals(outputPrimitiveClass)) {
            throw new IllegalArgumentException(
                    "Given internalKeyMananger "
                            + internalKeyManager.toString()
                            + " does not support primitive class "
                            + outputPrimitiveClass.getName());
        }
        this.name = internalKeyManager;
    }
}
