/*
 * Declares the source of the endpoint set a selector can choose from.
 */
package app.endpoint

import com.lorriro.network.Endpoint

interface AvailableEndpoints {
    fun getEndpoints(): Set<Endpoint>
}
