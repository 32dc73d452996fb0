/*
 * A singleton object that declares no members.
 */
package app.reflect2

object ReflectionFactoryHolder
