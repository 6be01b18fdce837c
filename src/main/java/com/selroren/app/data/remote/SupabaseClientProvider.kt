package com.selroren.app.data.remote

import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.SupabaseSerializer
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * The single Supabase client of the process, built on first use. Its URL and key are the system
 * properties "supabase.url" and "supabase.key"; without them it points at the local stand-in
 * server of stubs/ on this machine.
 */
object SupabaseClientProvider {
    /**
     * The default lazy is synchronized, so the client is built once across threads. If
     * createSupabaseClient throws, the next access tries again.
     */
    private val client by lazy {
        createSupabaseClient(
            supabaseUrl = System.getProperty("supabase.url", "http://localhost:54321"),
            supabaseKey = System.getProperty("supabase.key", "local-anon-key")
        ) {
            defaultSerializer = ModuleSerializer
            install(Postgrest)
            install(Auth)
        }
    }

    /**
     * Each read goes through the lazy client, so the first use of postgrest or auth builds it.
     */
    val postgrest get() = client.postgrest
    val auth get() = client.auth

    /**
     * KotlinXSerializer looks serializers up outside its Json's module, where the Any serializer
     * below is not found; this one looks them up in the module.
     */
    private object ModuleSerializer : SupabaseSerializer {
        private val json = Json {
            // Columns that a DTO does not declare are skipped instead of failing the decode.
            ignoreUnknownKeys = true
            serializersModule = SerializersModule { contextual(Any::class, AnyValueSerializer) }
        }

        override fun <T : Any> encode(type: KType, value: T): String =
            json.encodeToString(json.serializersModule.serializer(type), value)

        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> decode(type: KType, value: String): T =
            json.decodeFromString(json.serializersModule.serializer(type), value) as T
    }

    /**
     * Encodes the values of the Map<String, Any> payloads the callers send: strings, numbers and
     * booleans as themselves, anything else as its string form.
     */
    private object AnyValueSerializer : KSerializer<Any> {
        /**
         * Values are written as a JsonElement, so they share its descriptor.
         */
        override val descriptor = JsonElement.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Any) {
            // Example: 7 encodes as 7, true as true, and any other object as its toString() text
            // in quotes.
            val element = when (value) {
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
            encoder.encodeSerializableValue(JsonElement.serializer(), element)
        }

        /**
         * Returns a JsonElement, not the original type. A string comes back as a JsonPrimitive,
         * not a String.
         */
        override fun deserialize(decoder: Decoder): Any =
            decoder.decodeSerializableValue(JsonElement.serializer())
    }
}
