/*
 * Records item moves as from/to position pairs in insertion order.
 */
package com.cyrolor.grid_view;

import android.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

final class DynamicGridModification  {
	private final List<Pair<Integer, Integer>> transitions = new Stack<Pair<Integer, Integer>>();

	public boolean hasTransitions() {
		return !transitions.isEmpty();
	}


		
	public void addTransition(int from, int to) {
		transitions.add(new Pair<Integer, Integer>(from, to));
	}

	public List<Pair<Integer, Integer>> getTransitions() {
		// Reverses the stored list in place and returns it, so the newest move comes first; a
		// second call flips it back.
		Collections.reverse(transitions);
		return transitions;
	}
}
