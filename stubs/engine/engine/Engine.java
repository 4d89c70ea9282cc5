/*
 * STAND-IN for the game's native C++ engine, which is not part of this project. The shadows beside
 * this file take the place of the native methods and record each call here, as the method's name
 * and its arguments, so that tests can see what the Java side hands the engine.
 */
package engine;

import java.util.ArrayList;
import java.util.List;

public class Engine {

	private static final List<String> calls = new ArrayList<String>();

	/** Records one native call, e.g. nativeResize(320, 480). */
	static synchronized void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(call.append(')').toString());
		Engine.class.notifyAll();
	}

	/** The calls so far, oldest first. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}

	/** Waits up to five seconds for the call (made on the GL thread, say); true once it is there. */
	public static synchronized boolean await(String call) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!calls.contains(call) && System.currentTimeMillis() < end) {
			Engine.class.wait(100);
		}
		return calls.contains(call);
	}
}
