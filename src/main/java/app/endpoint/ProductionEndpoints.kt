/*
 * Supplies a one-element endpoint set holding only the production endpoint.
 */
package app.endpoint

import com.lorriro.network.Endpoint

class ProductionEndpoints : AvailableEndpoints {

    override fun getEndpoints(): Set<Endpoint> {
        return setOf(Endpoint.ALLIANZ_PRODUCTION)
    }
}
