/*
 * Supplies either the Room database or a connectivity checker, depending on kind, and builds a
 * fresh object on every get call, with no caching here.
 */
package api;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorriro.storage.AppDatabase;

import javax.inject.Provider;
import app.storage.DatabaseMigrations;

public final class AppDatabaseProvider implements Provider {
    /**
     * 0 selects the database; any other value selects a NetworkStatusChecker.
     */
    public final int kind;
    public final NetworkModule module;

    public AppDatabaseProvider(NetworkModule networkModule, int i) {
        this.kind = i;
        this.module = networkModule;
    }

    public static ConnectionCheck provideConnectionCheck(NetworkModule networkModule) {
        return new NetworkStatusChecker(networkModule);
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                {
                    RoomDatabase.Builder builder = Room.databaseBuilder(this.module.context, AppDatabase.class, "app-db");
                    // Migrations are registered before build so Room can upgrade an existing
                    // "app-db" file instead of throwing when the schema version changes.
                    builder.addMigrations(DatabaseMigrations.MIGRATIONS);
                    return (AppDatabase) builder.build();
                }
            default:
                return provideConnectionCheck(this.module);
        }
    }
}
