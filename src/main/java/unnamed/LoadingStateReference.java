/*
 * Adapts ColorPreviewBottomSheet.renderLoadingState into a two-argument Kotlin function bound to
 * one sheet. Code such as PreviewRenderBlock can then call it with a loading flag and a message
 * id.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to ColorPreviewBottomSheet.renderLoadingState(loading, messageId); kind 0. */
public final class LoadingStateReference extends FunctionReferenceImpl implements Function2 {
    public final int kind;

    public LoadingStateReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object loading, Object messageId) {
        // The sheet is the bound receiver of the reference. messageId may be null, as it is when
        // PreviewRenderBlock ends the loading state.
        ColorPreviewBottomSheet.renderLoadingState((ColorPreviewBottomSheet) getBoundReceiver(), (Boolean) loading, (Integer) messageId);
        return Unit.INSTANCE;
    }
}
