package app.base;

import java.util.Objects;

/** Lazily created singleton whose checks only run while enabled. */
public class Guard {

	// singleton
	public static volatile Guard instance;
	public boolean enabled = false;
	public final Intrinsics intrinsics;


	/**
	 * Double-checked locking: volatile lets callers skip the lock once set, and the inner recheck
	 * stops two threads both constructing.
	 */
	public static Guard getInstance() {
		if(instance == null) {
			synchronized(Guard.class) {
				if (instance == null) {
					instance = new Guard();
				}
			}
		}
		return instance;
	}

    public Guard() {
		Intrinsics s;
        // Locking on Intrinsics.class makes concurrently built Guards share one Intrinsics.shared.
        synchronized (Intrinsics.class) {
            if (Intrinsics.shared == null) {
                Intrinsics.shared = new Intrinsics();
            }
            s = Intrinsics.shared;
        }
        intrinsics = s;
	}

	/**
	 * Requires the shared instance while enabled.
	 */
	public void checkToken(String t) {

		// When disabled, every check returns at once.
		if (enabled) {
			Objects.requireNonNull(intrinsics);
		}

	}

	/**
	 * Requires the shared instance while enabled.
	 */
	public void checkSession(String userId) {

		if (enabled) {
			Objects.requireNonNull(intrinsics);
		}

	}

	/**
	 * Requires the shared instance while enabled.
	 */
	public void checkUser(String user) {

		if (enabled) {
			Objects.requireNonNull(intrinsics);
		}

	}


}
