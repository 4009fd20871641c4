/*
 * Keeps one shared Jackson ObjectMapper behind getInstance and reads a JSON string into whatever
 * type a TypeReference captures.
 */
package common.utils

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/** Reads JSON into typed values with Jackson. */
class JsonUtils {
    private val mapper = ObjectMapper()

    fun <T> fromJson(json: String, type: TypeReference<T>): T = mapper.readValue(json, type)

    companion object {
        private val instance = JsonUtils()

        fun getInstance() = instance
    }
}
