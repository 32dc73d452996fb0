package app.base;

import app.base.c_2;

import java.util.Objects;

/** Lazily created singleton whose checks only run while enabled. */
public class Guard {

	// singleton
	public static volatile Guard instance;
	public boolean enabled = false;
	public final c_2 intrinsics;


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
		c_2 s;
        // Locking on c_2.class makes concurrently built Guards share one c_2.f.
        synchronized (c_2.class) {
            if (c_2.f == null) {
                c_2.f = new c_2(0);
            }
            s = c_2.f;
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
