/*
 * Holds the project auth API, the concrete error mapper and an endpoint selector as Java fields;
 * it defines no calls.
 */
package api

import api2.ProjectAuthApi
import app.endpoint.EndpointSelector

class MultiRegionService(@JvmField val apiMultiRegion: ProjectAuthApi,
                         @JvmField val errorMapper: ErrorMapperImpl,
                         @JvmField val networkConfig: EndpointSelector)
