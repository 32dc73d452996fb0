/*
 * Creates components for a component container, with one shared instance per kind. Kinds 0 and 1
 * pass the container to static methods of TransportRegistrar and FirebaseInstallationsRegistrar.
 * Every other kind builds a LibraryVersionDescription from the set the container gives for
 * LibraryVersionInfo plus a shared VersionRegistry.
 */
package app.registry;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.Set;

import app.libversion.LibraryVersionDescription;
import app.libversion.LibraryVersionInfo;
import app.libversion.VersionRegistry;

import components.ComponentContainer;
import components.ComponentFactory;

public final class ComponentRegistrarFactory implements ComponentFactory {
    public static final ComponentRegistrarFactory transportFactory = new ComponentRegistrarFactory(0);
    public static final ComponentRegistrarFactory installationsFactory = new ComponentRegistrarFactory(1);
    public static final ComponentRegistrarFactory setFactory = new ComponentRegistrarFactory(2);

    public final int kind;

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (kind) {
            case 0: {
                return TransportRegistrar.a(componentContainer);
            }
            case 1: {
                return FirebaseInstallationsRegistrar.a(componentContainer);
            }
            default: {
                Set libraryVersions = componentContainer.b(LibraryVersionInfo.class);
                VersionRegistry registry = VersionRegistry.instance;
                // VersionRegistry.instance is created lazily. The second check inside the class
                // lock stops a thread that was waiting from replacing an instance another thread
                // has just stored, so later calls reuse that registry.
                if (registry == null) {
                    synchronized (VersionRegistry.class) {
                        registry = VersionRegistry.instance;
                        if (registry == null) {
                            registry = new VersionRegistry(0);
                            VersionRegistry.instance = registry;
                        }
                    }
                }
                return new LibraryVersionDescription(libraryVersions, registry);
            }
        }
    }

    public ComponentRegistrarFactory(int i) {
        this.kind = i;
    }
}
