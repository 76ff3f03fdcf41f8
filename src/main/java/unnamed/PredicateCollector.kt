package unnamed

// Kind 0 forwards a value only when the predicate accepts it and aborts otherwise;
// kind 1 runs the block as an action and always forwards the value.
class PredicateCollector : Collector {
    val kind: Int
    val downstream: Collector
    val predicate: suspend (Any?) -> Any?

    constructor(predicate: suspend (Any?) -> Any?, downstream: Collector) {
        this.kind = 0
        this.predicate = predicate
        this.downstream = downstream
    }

    /**
     * Only the argument order selects kind 1; the parameter types match the first constructor.
     */
    constructor(downstream: Collector, predicate: suspend (Any?) -> Any?) {
        this.kind = 1
        this.downstream = downstream
        this.predicate = predicate
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            // A non-Boolean result fails the cast; false aborts with this collector attached.
            0 -> if (!(predicate(value) as Boolean)) throw AbortFlowException(this) else downstream.emit(value)
            else -> {
                predicate(value)
                downstream.emit(value)
            }
        }
    }
}
