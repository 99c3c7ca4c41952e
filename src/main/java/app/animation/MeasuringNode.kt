package app.animation

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

/**
 * A LayoutModifierNode that Java classes can extend: the library's measure takes Constraints (an
 * inline class), which Java cannot override, so this passes it on boxed to [measure].
 */
abstract class MeasuringNode : Modifier.Node(), LayoutModifierNode {
    final override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult =
        measure(this, measurable, constraints)

    /** [constraints] is the boxed Constraints; measure children with ComposeBridge.measure(measurable, constraints). */
    abstract fun measure(scope: MeasureScope, measurable: Measurable, constraints: Any): MeasureResult
}
