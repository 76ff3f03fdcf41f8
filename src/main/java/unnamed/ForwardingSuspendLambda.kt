package unnamed

/**
 * Calls a suspend block, then forwards the resulting value into a collector.
 */
class ForwardingSuspendLambda(val block: suspend (Any?) -> Any?) {
    suspend operator fun invoke(collector: Collector, value: Any?) {
        // The collector receives the block's result, not the original value.
        val result = block(value)
        collector.emit(result)
    }
}
