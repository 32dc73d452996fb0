package app.rest

/**
 * The partner-sync calls of the gateway server; the app creates it on the gateway's Retrofit but
 * calls none of them yet.
 */
interface TrackerSyncApi
