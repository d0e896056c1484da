package app.core

// Runs a value animation from 0 to targetValue; each step is handed to the action together with this scope.
internal suspend fun EmitScope.delayedEmit(
    targetValue: Float,
    spec: MotionSpec,
    flow: FlowState,
) {
    // The animation always starts from 0, whatever value a previous run reached.
    BlockingRunner.animateValue(
        0.0f,
        targetValue,
        animationSpec = spec,
        block = DelayedEmitAction(flow, this, 23),
    )
}
