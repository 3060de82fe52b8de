/*
 * Exercises KeyStatus in three roles: its constants' names, an instance that adds keys to a keyset
 * from templates, and an instance wrapping a KeyTypeManager. The anonymous manager's factory
 * parses a one-byte format, accepts only sizes 16 and 32, and counts created keys, so the tests
 * can show that validation runs before creation.
 */
package com.google.crypto.tink

import androidx.core.app.`NotificationCompat$Style`
import com.google.crypto.tink.internal.KeyTypeManager
import com.google.crypto.tink.proto.`KeyData$KeyMaterialType`
import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.`ByteString$LiteralByteString`
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
import java.security.GeneralSecurityException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class KeyStatusTest {
    /** Test key type: the format is one byte (key size 16 or 32), the key holds that many bytes in field 1. */
    class Msg(value: Any? = null) : GeneratedMessageLite() {
        /**
         * Field 1 is set only for a non-null value, so Msg() leaves it empty.
         */
        init { if (value != null) set(1, value) }
        val value: Any? get() = get(1)
    }

    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private var created = 0
    /**
     * The only primitive mapped is Runnable, which is why wrapping with Runnable::class succeeds
     * and with String::class fails.
     */
    private val manager = object : KeyTypeManager(mapOf<Class<*>, Any>(Runnable::class.java to Any())) {
        override fun getKeyType() = "type.test/TestKey"
        override fun keyMaterialType() = `KeyData$KeyMaterialType`.SYMMETRIC
        override fun keyFactory() = object : `NotificationCompat$Style`() {
            // single() throws unless the format is exactly one byte.
            override fun parseKeyFormat(format: ByteString) = Msg(format.toByteArray().single().toInt())
            override fun validateKeyFormat(format: AbstractMessageLite) {
                if ((format as Msg).value !in setOf(16, 32)) throw GeneralSecurityException("bad key size")
            }
            override fun createKey(format: AbstractMessageLite): AbstractMessageLite {
                // Each key is format-size bytes, all equal to 7.
                created++
                return Msg(`ByteString$LiteralByteString`(ByteArray((format as Msg).value as Int) { 7 }))
            }
        }
    }

    /**
     * For example, bytes(16) is the one-byte format asking for a 16-byte key.
     */
    private fun bytes(vararg b: Int) = `ByteString$LiteralByteString`(ByteArray(b.size) { b[it].toByte() })

    @Test
    fun statusesPrintTheirNames() {
        assertEquals("ENABLED DISABLED DESTROYED", listOf(KeyStatus.ENABLED, KeyStatus.DISABLED, KeyStatus.DESTROYED).joinToString(" "))
    }

    @Test
    fun keysetManagerAddsKeysWithUnusedIdsAndRefusesUnknownPrefix() {
        // Registration lets addNewKey find a manager for "type.test/TestKey".
        Registry.registerKeyManager(KeyStatus(manager, Runnable::class.java))
        val keyset = KeyStatus(1, Keyset.newBuilder())
        val template = KeyTemplate("type.test/TestKey", bytes(16), OutputPrefixType.TINK)
        keyset.addNewKey(template)
        keyset.addNewKey(template)
        val keys = (keyset.keysetHandle.defaults as Keyset).keyList
        assertEquals(2, keys.size)
        // The two keys added from one template must get different ids.
        assertNotEquals(keys[0].keyId, keys[1].keyId)
        assertTrue(keys.all { keyset.keyIdExists(it.keyId) })
        assertFalse(keyset.keyIdExists(keys[0].keyId xor keys[1].keyId xor 1))

        // A template with UNKNOWN_PREFIX is refused.
        assertThrows(GeneralSecurityException::class.java) {
            keyset.addNewKey(KeyTemplate("type.test/TestKey", bytes(16), OutputPrefixType.UNKNOWN_PREFIX))
        }
        // The refused call leaves the keyset at its two keys.
        assertEquals(2, (keyset.keysetHandle.defaults as Keyset).keyList.size)
    }

    @Test
    fun keyManagerValidatesFormatThenSerializesKey() {
        val keyManager = KeyStatus(manager, Runnable::class.java)
        // Size 16 passes validation, so the key is 16 sevens stored in field 1.
        val keyData = keyManager.newKeyData(bytes(16))
        assertEquals("type.test/TestKey", keyData.typeUrl)
        assertEquals(`KeyData$KeyMaterialType`.SYMMETRIC, keyData.keyMaterialType)
        // field 1, length-delimited (tag 0x0A), 16 bytes
        assertArrayEquals(byteArrayOf(0x0A, 16) + ByteArray(16) { 7 }, keyData.value.toByteArray())

        // Size 5 fails validateKeyFormat.
        assertThrows(GeneralSecurityException::class.java) { keyManager.newKeyData(bytes(5)) }
        // One creation, from the valid call, shows that createKey was never reached for the size-5
        // format.
        assertEquals(1, created)
        // String is not a primitive in the manager's map.
        assertThrows(IllegalArgumentException::class.java) { KeyStatus(manager, String::class.java) }
    }
}
