package api

import api2.ProjectAuthApi
import app.endpoint.EndpointSelector

/**
 * Requires the concrete ErrorMapperImpl rather than the ErrorMapping interface.
 */
class MultiRegionService(val apiMultiRegion: ProjectAuthApi,
                         val errorMapper: ErrorMapperImpl,
                         val networkConfig: EndpointSelector)
