/*
 * Unpacks a window index and period id from pair and reports the request and result to the owner's
 * parent EventDispatcher. Kind 0 reports a load start and any other kind a completion.
 */
package unnamed;

import android.util.Pair;

public final class MessageDispatchTask implements Runnable {
    public final int kind;
    public final LoadData result;
    public final LoadInfo request;
    public final SourceEventRelay owner;
    public final Pair pair;

    public MessageDispatchTask(SourceEventRelay owner, Pair pair, LoadInfo request, LoadData result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.pair = pair;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Unboxing throws NullPointerException if pair.first is null.
                int windowIndex = (Integer) this.pair.first;
                PeriodId periodId = (PeriodId) this.pair.second;
                ((EventDispatcher) this.owner.parent.dispatcher).dispatchStart(windowIndex, periodId, this.request, this.result);
                return;
            default:
                int completedWindowIndex = (Integer) this.pair.first;
                PeriodId completedPeriodId = (PeriodId) this.pair.second;
                ((EventDispatcher) this.owner.parent.dispatcher).dispatchComplete(completedWindowIndex, completedPeriodId, this.request, this.result);
                return;
        }
    }
}
