/*
 * Declares an interface extending l_2 that exposes a NetworkRequestMetric, three boolean queries
 * and two typed accessors.
 */
package app.perf;

import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.f_2;
import com.google.firebase.perf.v1.i_2;

import xa.l_2;

public interface NetworkMetricHolder extends l_2
{
	NetworkRequestMetric g();
	
	boolean a();
	
	boolean d();
	
	boolean f();
	
	f_2 b();
	
	i_2 e();
}
