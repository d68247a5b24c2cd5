// Statistics client stand-in: it sends nothing.
package org.mcstats;

public class Metrics {
	public Metrics(Object plugin) {
	}

	public void start() {
	}
}
