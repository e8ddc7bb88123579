/*
 * Declares an activity that adds no members, so all its behavior comes from AbstractBookActivity.
 */
package com.garrilor.KannadaBible

import com.altalor.booklibrary.AbstractBookActivity

class KannadaBibleActivity : AbstractBookActivity() {
}
