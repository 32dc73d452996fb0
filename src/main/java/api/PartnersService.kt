/*
 * Takes a tracker-sync API, app config, error mapper and endpoint selector as plain constructor
 * parameters; the class has no body.
 */
package api

import app.rest.TrackerSyncApi as PartnersApi
import app.config.AppConfig
import app.endpoint.EndpointSelector

class PartnersService(apiPartners: PartnersApi,
                      configuration: AppConfig,
                      errorMapper: ErrorMapperImpl,
                      networkConfig: EndpointSelector)
