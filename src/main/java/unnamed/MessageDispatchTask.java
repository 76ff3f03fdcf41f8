package unnamed;

import android.util.Pair;

/**
 * Relays one load event. kind 0 sends start, and any other kind sends complete. pair.first must be
 * an Integer and pair.second a PeriodId.
 */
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
        int kind = this.kind;
        LoadData result = this.result;
        LoadInfo request = this.request;
        SourceEventRelay owner = this.owner;
        Pair pair = this.pair;
        switch (kind) {
            case 0:
                // The pair is unpacked on the thread that runs this task, not when the task is
                // created.
                int intValue = ((Integer) pair.first).intValue();
                PeriodId periodId = (PeriodId) pair.second;
                ((EventDispatcher) owner.parent.dispatcher).dispatchStart(intValue, periodId, request, result);
                return;
            default:
                int intValue2 = ((Integer) pair.first).intValue();
                PeriodId periodId2 = (PeriodId) pair.second;
                ((EventDispatcher) owner.parent.dispatcher).dispatchComplete(intValue2, periodId2, request, result);
                return;
        }
    }
}
