/*
 * Overrides the one method of r: a reader that is a g gets its o() call, and any other reader has
 * its cached peek state mapped from 13, 12 or 14 to 9, 8 or 10, throwing on every other state.
 */
package com.b.a.d;

import com.b.a.b.a.g;
import com.b.a.b.r;

final class b extends r {

	// Turns a pending name token into the matching string value token.
	@Override
	public void a(a_2 reader) {
		if (reader instanceof g) {
			((g) reader).o();
			return;
		}

		int peeked = reader.i;
		// Zero means no state is cached yet, so it is computed before the comparison.
		if (peeked == 0) {
			peeked = a_2.access$1400(reader);
		}
		if (peeked == 13) {
			reader.i = 9;
		} else if (peeked == 12) {
			reader.i = 8;
		} else if (peeked == 14) {
			reader.i = 10;
		} else {
			// The message carries the reader's line, column and path so the failing spot can be
			// found.
			throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v()
					+ " column " + reader.w() + " path " + reader.q());
		}
	}

}
