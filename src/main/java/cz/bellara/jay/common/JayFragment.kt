/*
 * Empty common base for fragments; it adds no behaviour to Fragment.
 */
package cz.bellara.jay.common

import androidx.fragment.app.Fragment

abstract class JayFragment: Fragment() {
}
